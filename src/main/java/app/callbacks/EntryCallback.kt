package app.callbacks

import android.content.Intent
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.utility.CommonUtils
import app.secure.CipherStore
import session.ProfileStore
import app.ui.DialogManager
import app.api.ApiRequest
import app.listeners.ResponseCallback
import org.json.JSONObject

/**
 * Response callback used by EntryActivity, instantiated with different [mode]:
 *
 *   mode 0 — ignores the response.
 *
 *   mode 1 — sets firstRun=true. On success, if stored credentials exist, starts the request
 *            handled by mode 2; otherwise stops loading. On failure shows the content and
 *            reports any error other than 10001.
 *
 *   other  — sets initialized=true.
 *            - on success: saves the profile and routes to SignUpDetailActivity,
 *              SignUpSSOEmailActivity, or issues the next ApiRequest
 *            - on failure: clears the session and shows a dialog, or reports the error
 */
class EntryCallback(val activity: EntryActivity, val mode: Int) : ResponseCallback {

    override fun onSuccess(data: Any?) {
        when (mode) {
            0 -> {
                val responseJson = data as JSONObject?
                return
            }

            1 -> {
                val responseJson = data as JSONObject?
                activity.firstRun = true
                if (CipherStore.hasEncryptedFiles()) {
                    if (activity.initialized) {
                        activity.initialized = false
                        activity.setLoading(true)
                        CommonUtils.fetchSettingsData(activity, EntryCallback(activity, 2))
                    }
                } else {
                    activity.setLoading(false)
                }
                return
            }

            else -> {
                val responseJson = data as JSONObject?
                activity.initialized = true

                ProfileStore.instance.saveData(responseJson)

                // Profile still needs sign-up details → SignUpDetailActivity.
                if (activity.profile.user.sanitize()) {
                    val host = activity.host
                    val provider = activity.profile.registrationSource
                    val intent = Intent(host, SignUpDetailActivity::class.java)
                        .setFlags(536870912)
                        .putExtra("data", provider)
                    host.startActivity(intent)
                    return
                }

                // Otherwise: SSO user with no email → ask for email.
                val provider = activity.profile.registrationSource
                if (provider == 4 || provider == 3) {
                    if (activity.profile.email.trim { it <= ' ' }.isEmpty()) {
                        val intent = Intent(activity.host, SignUpSSOEmailActivity::class.java)
                            .setFlags(268468224)
                        activity.startActivity(intent)
                        return
                    }
                }

                // Otherwise: issue the follow-up request once.
                if (!activity.dismissed) {
                    activity.dismissed = true
                    val apiRequest = ApiRequest(activity)
                    apiRequest.getNotificationCount(ResponseHandler2(activity, 0))
                }
                return
            }
        }
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String) {
        when (mode) {
            0 -> {
                val responseJson = data as JSONObject?
            }

            1 -> {
                // Show the content even on error.
                val responseJson = data as JSONObject?
                activity.firstRun = true
                EntryActivity.showContent(activity)
                if (errorCode != 10001) {
                    EntryActivity.showDialog(activity, errorCode, errorMsg)
                }
            }

            else -> {
                val responseJson = data as JSONObject?
                activity.initialized = true

                // Session-revoked error codes → clear session and show dialog
                if (errorCode == 4017 || errorCode == 4402 || errorCode == 4403 ||
                    errorCode == 4315 || errorCode == 4302 || errorCode == 4314) {

                    activity.setLoading(false)
                    SessionManager.clearSession(activity.host)

                    val statusJSON = responseJson!!.optJSONObject("status")
                    if (statusJSON != null && !statusJSON.isNull("active")) {
                        val activeValue = statusJSON.opt("active")
                        val isActive = CommonUtils.toBoolean(activeValue)
                        if (isActive) {
                            if (DialogManager.instance == null) {
                                DialogManager.instance = DialogManager()
                            }
                            val dlgMgr = DialogManager.instance
                            dlgMgr.showPlainMessage(activity.host, errorMsg)
                        }
                    }
                    return
                }

                // Next two error codes → clear session and show plain dialog
                if (errorCode == 4321 || errorCode == 4322) {
                    SessionManager.clearSession(activity.host)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dlgMgr = DialogManager.instance
                    dlgMgr.showPlainMessage(activity.host, errorMsg)
                    return
                }

                // All other errors → fall back to content + showError
                EntryActivity.showContent(activity)
                EntryActivity.showDialog(activity, errorCode, errorMsg)
                return
            }
        }
    }
}
