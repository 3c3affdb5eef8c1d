/*
 * Handles the forgot-password screen: action 0 closes it, and any other action checks the typed
 * email and posts it to user/forgot_password. The checks run in order: empty, then format through
 * isValidEmail, then the submitting flag, so a bad address shows a message and leaves the flag
 * untouched.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.callbacks.MiscUtils
import app.callbacks.ResponseHandler2
import app.api.ApiRequest
import app.ui.DialogManager

class AccountSettingPwForgotClickListener(@JvmField val activity: AccountSettingPwForgotActivity, @JvmField val action: Int) :
    View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> {
				// Back
				activity.finish()
			}
			else -> {
				// Submit button
				val email = activity.emailField.text.toString()

				if (email.isEmpty()) {
					if (DialogManager.instance == null) {
						DialogManager.instance = DialogManager()
					}
					val dialogManager = DialogManager.instance as DialogManager
					dialogManager.showPlainMessage(activity, "You must provide an email address")
				} else if (!AccountSettingPwForgotActivity.isValidEmail(email)) {
					if (DialogManager.instance == null) {
						DialogManager.instance = DialogManager()
					}
					val dialogManager = DialogManager.instance as DialogManager
					dialogManager.showPlainMessage(activity, "Please enter a valid email address")
				} else if (!activity.submitting) {
					// The flag is set before sending, so later taps with a valid address are
					// ignored; this listener never clears it.
					activity.submitting = true

					ApiRequest(activity).sendRequest(
						"user/forgot_password", "POST", "Device",
						MiscUtils.singleEntryTreeMap("email", email),
						ResponseHandler2(activity, 29)
					)
				}

			}
		}
	}

}
