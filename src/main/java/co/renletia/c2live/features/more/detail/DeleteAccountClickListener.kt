package co.renletia.c2live.features.more.detail

import android.content.DialogInterface
import app.callbacks.SessionManager

/**
 * Button of the "account deleted" dialog shown after `user/delete` succeeded ([action] 2):
 * the dialog closes and the app restarts at the entry screen (the session was already cleared).
 */
class DeleteAccountClickListener(val activity: DeleteAccountActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        SessionManager.showMessageScreen(activity.host, "")
        activity.finish()
    }
}
