package app.listeners

import android.app.Activity
import android.content.DialogInterface

/**
 * Buttons of the "Account Validation Incomplete" prompt shown when the phone validation screen is left
 * with a number typed in: both answers ([which] 0 = "Skip verification", 1 = "Maybe later") close the
 * prompt and leave the validation screen; the account stays unvalidated.
 */
class DialogButtonListener(private val activity: Activity, private val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        dialog?.dismiss()
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
