/*
 * Handles clicks on the email login screen, where the action number picks the behaviour: 0 opens
 * password recovery, 1 validates the form and starts login, and any other value closes the screen.
 * The activity's loginInProgress flag, raised here when login starts, blocks both login and
 * closing.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.entry.LoginEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity
import co.renletia.c2live.utility.CommonUtils
import app.secure.CipherStore
import java.util.regex.Pattern

class ActionClickListener(val activity: LoginEmailActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.startActivity(Intent(activity.host, AccountSettingPwForgotActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
            1 -> {
                if (!activity.loginInProgress) {
                    val email = activity.emailInput.text.toString().trim()
                    val password = StringBuilder(activity.passwordInput.text.toString())
                    if (email.trim { it <= ' ' }.isEmpty()) {
                        LoginEmailActivity.showDialog(activity, "An email address is required.")
                    } else if (password.toString().trim { it <= ' ' }.isEmpty()) {
                        LoginEmailActivity.showDialog(activity, "A password is required.")
                    } else if (email.trim().isEmpty() || !Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", 2).matcher(email).matches()) {
                        LoginEmailActivity.showDialog(activity, "You have entered an invalid email.\nPlease try again.")
                    } else if (password.toString().length >= 6 && password.toString().length < 51 && !password.toString().contains(" ")) {
                        CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                        // The flag is set before the request goes out, so further taps cannot
                        // start a second login.
                        activity.loginInProgress = true
                        activity.setLoading(true)
                        val callback = ApiCallback(activity, email, password, 0)
                        // When both the "dvk" encrypted file and a secret key exist, the callback
                        // runs at once with null. Otherwise device info is sent first and the
                        // callback is handed on.
                        if (CipherStore.hasEncryptedFile("dvk")) {
                            if (CipherStore.hasSecretKey()) {
                                callback.onSuccess(null)
                            } else {
                                CommonUtils.sendDeviceInfo(activity, callback)
                            }
                        } else {
                            CommonUtils.sendDeviceInfoWithDetails(activity, callback)
                        }
                    } else {
                        LoginEmailActivity.showDialog(activity, "Password must be at least 6 characters.")
                    }
                }
            }
            else -> if (!activity.loginInProgress) {
                activity.finish()
            }
        }
    }
}
