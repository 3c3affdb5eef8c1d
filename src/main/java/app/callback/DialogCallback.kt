package app.callback

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callbacks.MiscUtils
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.features.more.detail.AccountSettingFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Closing button of an app dialog. [target] says what closes with it:
 * null / a DialogManager -> just the dialog; a dialog fragment -> that dialog (close icons);
 * a screen fragment -> the screen as well ("stop streaming" ends the live-stream activity,
 * other screens are popped). [mode] tells which dialog it belongs to; "yes" on the moderators
 * menu's remove question (mode 4, an AccountSettingFragment) removes that moderator.
 */
class DialogCallback(@JvmField val target: Any?, @JvmField val mode: Int) : DialogInterface.OnClickListener, View.OnClickListener {

    constructor(mode: Int) : this(null, mode)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        close()
    }

    override fun onClick(v: View?) {
        close()
    }

    private fun close() {
        when (val t = target) {
            is AccountSettingFragment -> if (mode == 4) removeModerator(t)
            null -> DialogManager.instance.dismissCurrentDialog()
            is DialogManager -> t.dismissCurrentDialog()
            is DialogFragment -> t.dismiss()
            is Fragment -> {
                val activity = t.activity
                if (activity is LiveStreamActivity) {
                    activity.finish()
                } else if (t.isAdded) {
                    t.parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /** live_stream/moderator_destroy for the menu's member; once done, the row leaves the list. */
    private fun removeModerator(menu: AccountSettingFragment) {
        val context = menu.hostContext
        ApiRequest(context).sendRequest(
            "live_stream/moderator_destroy", "POST", "User",
            MiscUtils.singleEntryTreeMap("user_id", menu.profile.userId),
            ResultCallback2 { response ->
                FileManager.handleResponse(context, response, object : ResponseCallback {
                    override fun onSuccess(data: Any?) {
                        menu.itemRemoveCallback?.invoke()
                    }

                    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                        DialogManager.instance.showErrorCode(context, errorCode, errorMsg)
                    }
                })
            })
    }
}
