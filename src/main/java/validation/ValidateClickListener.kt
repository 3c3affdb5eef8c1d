package validation

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.profile.verify.ProfileValidateActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity

/** Clicks on the "validate your profile" intro: [mode] 0 close, 1 go on to the phone number step. */
class ValidateClickListener(private val activity: ProfileValidateActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            else -> {
                activity.startActivity(Intent(activity, ProfileValidatePhoneActivity::class.java))
                activity.finish()
            }
        }
    }
}
