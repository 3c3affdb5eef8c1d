/*
 * Handles taps on the SSO email screen, with the constructor's mode choosing the behaviour. The
 * submit path trims and checks the email and reports problems through DialogManager.instance,
 * creating it on first use. A valid email is sent to updateEmail, with the reply going to
 * ResponseHandler2 in mode 1. The activity's ssoFlowStarted flag is shared state: once set,
 * further submit taps return at once.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity
import co.renletia.c2live.utility.CommonUtils
import app.ui.DialogManager
import app.api.ApiRequest
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * Click listener used by SignUpSSOEmailActivity, instantiated with different [mode].
 *
 *   mode 0 — "Forgot password?" link. Launches AccountSettingPwForgotActivity.
 *
 *   other  — Submit button. SSO email-input validation flow:
 *            1. Blank-check → dialog
 *            2. Regex-check → dialog
 *            3. If valid: hide keyboard, set ssoFlowStarted=true, set
 *               loading, build "email" param, send via ApiRequest
 *               with ResponseHandler2(activity, 1)
 */
class SignUpSsoClickListener(
    val activity: SignUpSSOEmailActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {

            // Forgot password?
            0 -> {
                val intent = Intent(
                    activity.host,
                    AccountSettingPwForgotActivity::class.java
                ).setFlags(536870912)
                activity.startActivity(intent)
            }

            // Submit button
            else -> {
                // Ignores repeat taps after the update request has been sent, since the flag is
                // set just before that request.
                if (activity.ssoFlowStarted) {
                    return
                }

                // Null field text becomes an empty string, which then fails the blank check below.
                val emailInput = (activity.emailField.text?.toString() ?: "").trim()

                // Email blank?
                if (emailInput.trim { it <= ' ' }.isEmpty()) {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dlgMgr = DialogManager.instance
                    dlgMgr.showPlainMessage(activity, "An email address is required.")
                    return
                }

                // Email regex check
                val emailRegex = Pattern.compile(
                    "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                    Pattern.CASE_INSENSITIVE
                )
                if (emailInput.trim().isEmpty() || !emailRegex.matcher(emailInput).matches()) {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dlgMgr = DialogManager.instance
                    dlgMgr.showPlainMessage(activity, "You have entered an invalid email.\nPlease try again.")
                    return
                }

                CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                // Checked again after validation, so the request is sent at most once while the
                // flag stays set.
                if (!activity.ssoFlowStarted) {
                    activity.ssoFlowStarted = true
                    activity.setLoading(true)

                    val paramsMap = TreeMap<String, String>()
                    // The parameter is the raw field text, not the trimmed emailInput that passed
                    // validation, so any surrounding spaces are sent as typed.
                    paramsMap.put("email", activity.emailField.text.toString())

                    val apiRequest = ApiRequest(activity)
                    apiRequest.updateEmail(paramsMap, ResponseHandler2(activity, 1))
                }
                return
            }
        }
    }
}
