/*
 * Updates LiveStreamGemActivity's gem screen after its data is loaded, with mode 0 for the first
 * load and any other mode for later ones. Errors make the status icon visible and show the error
 * code. Later-mode errors do this only while the activity is not finishing, and they also clear
 * loading and hide the status badge. Successes copy the gem texts from the profile into the views.
 * The first later-mode success also posts bank/cash_out_transactions, which is guarded by
 * checkedCashOut.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ApiRequest
import co.renletia.c2live.msb.FileManager.FileManager
import app.ui.DialogManager as GlobalDialogs
import app.listeners.ResponseCallback
import org.json.JSONObject

@Suppress("UNUSED")
class LiveStreamLoadCallback(
    private val activity: LiveStreamGemActivity,
    private val mode: Int
) : ResponseCallback {
    override fun onError(data: Any?, errorType: Int, message: String?) {
        when (mode) {
            0 -> {
                data as JSONObject?
                with(activity) {
                    binding.statusIcon.content.visibility = View.VISIBLE
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(host, errorType, message)
                }
            }

            else -> {
                data as JSONObject?
                with(activity) {
                    // A finishing activity skips every UI change and the dialog.
                    if (!isFinishing) {
                        loading = false
                        binding.statusBadge.root.visibility = View.GONE
                        binding.statusIcon.content.visibility = View.VISIBLE
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs).showErrorCode(host, errorType, message)
                    }
                }
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (mode) {
            0 -> {
                data as JSONObject?
                data?.run {
                    // gradientView is only ever made visible here, never hidden again, when
                    // FileManager.items finds entries in the body.
                    if (!FileManager.items(this).isEmpty()) {
                        activity.binding.gradientView.visibility = View.VISIBLE
                    }
                    activity.run {
                        // The texts are read from profile fields, not from the response body.
                        binding.statusStyle.text = profile.gemsText
                        binding.nameInput.text = profile.walletGemsText
                    }
                }
            }

            else -> {
                data as JSONObject?
                activity.run {
                    if (!isFinishing) {
                        loading = false
                        binding.statusStyle.text = profile.gemsText
                        binding.nameInput.text = profile.walletGemsText
                        // The flag is set before the request is sent. The transactions call is
                        // therefore made at most once while the flag stays true, and later
                        // refreshes skip it.
                        if (!checkedCashOut) {
                            checkedCashOut = true
                            ApiRequest(this)
                                .sendRequest(
                                    "bank/cash_out_transactions",
                                    "POST",
                                    "User",
                                    null,
                                    GemsRequestCallback(this, 0)
                                )
                        }
                    }
                }
            }
        }
    }
}
