/*
 * Applies the results of account-ID requests to AccountSettingIdActivity, and the constructor's
 * mode picks which branch runs in both onError and onSuccess. In mode 0 a success reads the
 * "results" object and fills the ID field and the activity's savedValue and currentValue. In mode
 * 1 a success stores currentValue in the profile, returns RESULT_OK and finishes the activity. Any
 * other mode only switches the loading state or reloads the profile. Every dialog goes through
 * DialogManager.instance, which each branch creates on first use.
 */
package co.renletia.c2live.features.more.detail

import android.app.Activity
import co.renletia.c2live.views.BaseEditText
import app.ui.DialogManager as GlobalDialogs
import app.listeners.ResponseCallback
import org.json.JSONObject

@Suppress("UNUSED")
class AccountSettingCallback(
    private val activity: AccountSettingIdActivity,
    private val mode: Int
) : ResponseCallback {
    /**
     * On error, mode 0 shows the message with an IdDialogClickListener built with 2, mode 1
     * reloads the profile before showing the error code, and any other mode only turns loading
     * off.
     */
    override fun onError(data: Any?, errorType: Int, message: String?) {
        when (mode) {
            0 -> {
                data as JSONObject?
                with(activity) {
                    // The shared dialog manager is created lazily when it is null, so the cast on
                    // the following call cannot fail.
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showMessage(
                        host,
                        message,
                        IdDialogClickListener(this, 2)
                    )
                }
            }

            1 -> {
                data as JSONObject?
                with(activity) {
                    reloadProfile()
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(host, errorType, message)
                }
            }

            else -> {
                // For modes other than 0 and 1 the cast to Void? passes only when data is null.
                data as Void?
                with(activity) {
                    setLoading(false)
                }
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (mode) {
            0 -> {
                data as JSONObject?
                with(activity) {
                    // A missing body, or a null "results" value, shows the unknown-error message
                    // with listener code 0 and leaves the field unchanged.
                    if (data == null || data.isNull("results")) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs).showMessage(
                            host,
                            getString(co.renletia.c2live.R.string.error_unknown_message),
                            IdDialogClickListener(this, 0)
                        )
                    } else {
                        val responseObject = data.optJSONObject("results")
                        // c2_id takes priority, and clover_id is used only when c2_id is null. For
                        // example, {"c2_id": null, "clover_id": "abc"} sets profileId, savedValue
                        // and currentValue to "abc".
                        when {
                            responseObject.isNull("c2_id") -> {
                                if (responseObject.isNull("clover_id")) {
                                    if (GlobalDialogs.instance == null) {
                                        GlobalDialogs.instance = GlobalDialogs()
                                    }
                                    (GlobalDialogs.instance as GlobalDialogs).showMessage(
                                        host,
                                        getString(co.renletia.c2live.R.string.error_unknown_message),
                                        IdDialogClickListener(this, 1)
                                    )
                                    // When both IDs are null, this leaves onSuccess before the
                                    // edit text below is refreshed.
                                    return
                                } else {
                                    userState.profile.profileId = responseObject.optString("clover_id")
                                    savedValue = userState.profile.profileId
                                    currentValue = savedValue
                                }
                            }

                            else -> {
                                userState.profile.profileId = responseObject.optString("c2_id")
                                savedValue = userState.profile.profileId
                                currentValue = savedValue
                            }
                        }
                        with(binding.contentView as BaseEditText) {
                            setText(currentValue)
                            // This puts the cursor after the last character, so "abc" selects at
                            // 3. An empty value gives 0 through the elvis fallback.
                            setSelection(currentValue.length.takeIf { it > 0 } ?: 0)
                        }
                    }
                }
            }

            1 -> {
                data as JSONObject?
                with(activity) {
                    // The edited value becomes the profile ID only after the server reports
                    // success, and then the caller receives RESULT_OK.
                    userState.profile.profileId = currentValue
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            else -> {
                data as Void?
                with(activity) {
                    // A linked ID turns loading on, and otherwise the profile is reloaded.
                    if (isIdLinked()) setLoading(true)
                    else reloadProfile()
                }
            }
        }
    }
}
