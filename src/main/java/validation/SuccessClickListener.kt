package validation

import android.app.Activity
import android.view.View
import co.renletia.c2live.features.profile.verify.ProfileValidateSuccessActivity

/**
 * Clicks on the "phone validated" screen: [mode] 0 close, 1 continue (back to the screen that
 * asked for the validation, e.g. cash out, which is told it succeeded).
 */
class SuccessClickListener(private val activity: ProfileValidateSuccessActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode != 0) {
            activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }
}
