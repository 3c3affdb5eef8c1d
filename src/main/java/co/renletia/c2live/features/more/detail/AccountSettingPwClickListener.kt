/*
 * Handles the change-password screen by action code: 0 goes back, 1 checks the fields and submits
 * the change, and anything else opens the forgot-password screen. The activity's requestInProgress
 * flag makes repeated taps send at most one request; this listener clears it only when the new
 * password is rejected locally.
 */
package co.renletia.c2live.features.more.detail

import android.content.Intent
import android.view.View
import app.callbacks.ResponseHandler2
import co.renletia.c2live.utility.CommonUtils
import app.api.ApiRequest
import app.ui.DialogManager
import java.util.TreeMap

class AccountSettingPwClickListener(@JvmField val activity: AccountSettingPwActivity, @JvmField val action: Int) :
    View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> activity.onBackPressedDispatcher.onBackPressed()
			1 -> // Save new password button
				if (!activity.requestInProgress) {
					activity.requestInProgress = true
					activity.setErrorVisible(true)
					// The raw texts are compared, so a current password of abc123 and a new
					// password of abc123 are rejected with no request sent, and the flag is reset
					// so the user can retry.
					if (activity.currentPasswordEdit.text.toString() == activity.newPasswordEdit.text.toString()) {
						activity.requestInProgress = false
						if (DialogManager.instance == null) {
							DialogManager.instance = DialogManager()
						}
						val dialogManager = DialogManager.instance as DialogManager
						dialogManager.showPlainMessage(
							activity,
							"Your new password is the same as your old password. Please choose a different new password"
						)
						activity.setErrorVisible(false)
					} else {
						CommonUtils.hideKeyboardFromView(activity.host, activity.currentPasswordEdit)
						// A TreeMap keeps its keys sorted, so current_password comes before
						// password in the request attributes.
						val attributes = TreeMap<String, Any?>()
						attributes["current_password"] = activity.currentPasswordEdit.text.toString()
						attributes["password"] = activity.newPasswordEdit.text.toString()
						ApiRequest(activity).changePassword(
							attributes,
							ResponseHandler2(activity, 28)
						)
					}
				}
			else -> // Forgot password button
				activity.startActivity(Intent(activity.host, AccountSettingPwForgotActivity::class.java))
		}
	}
}
