package app.callbacks

import android.content.Context
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.profilephoto.ItemViewHolder
import app.ui.DialogManager
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Receives the raw reply of a request made by a screen ([owner]) and hands it, parsed, to the
 * reply handler for that screen ([kind] picks which):
 * 0 entry device check, 1 SSO sign-up email, 25 location setting, 26 map location,
 * 27 user name, 28 password change, 29 forgotten password, 18 bio, 19 social links, 21 interests,
 * 22 email-notification settings, 23 push-notification settings (owner = the settings screen).
 */
class ResponseHandler2(@JvmField val owner: Any, @JvmField val kind: Int) : ResultCallback2 {

    override fun onResponse(response: String) {
        val context = owner as? Context
        when (kind) {
            0 -> FileManager.handleResponse(context, response, ResponseHandler(this, 0))
            1 -> FileManager.handleResponse(context, response, ResponseHandler(this, 7))
            25 -> FileManager.handleResponse(context, response, ItemViewHolder(this, 18))
            26 -> FileManager.handleResponse(context, response, ItemViewHolder(this, 19))
            27 -> FileManager.handleResponse(context, response, ItemViewHolder(this, 20))
            28 -> FileManager.handleResponse(context, response, ItemViewHolder(this, 24))
            18 -> FileManager.handleResponse(context, response, ResponseHandler(this, 18))
            19 -> FileManager.handleResponse(context, response, ResponseHandler(this, 19))
            21 -> FileManager.handleResponse(context, response, ResponseHandler(this, 21))
            22 -> FileManager.handleResponse(context, response, ItemViewHolder(owner, 22))
            23 -> FileManager.handleResponse(context, response, ItemViewHolder(owner, 23))
            else -> FileManager.handleResponse(context, response, PasswordResetResult(owner as AccountSettingPwForgotActivity))
        }
    }

    /** Reply to "user/forgot_password": tell the user the reset mail is on its way, or why not. */
    private class PasswordResetResult(val activity: AccountSettingPwForgotActivity) : ResponseCallback {
        private val dialogs: DialogManager
            get() {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                return DialogManager.instance!!
            }

        override fun onSuccess(data: Any?) {
            activity.submitting = false
            if (activity.isFinishing) return
            dialogs.showPlainMessage(activity, "Please check your email for instructions to reset your password.")
        }

        override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
            activity.submitting = false
            if (activity.isFinishing) return
            dialogs.showErrorCode(activity, errorCode, errorMsg)
        }
    }
}
