/*
 * Handles the answer to a cash-out check made from LiveStreamGemActivity, where viewId records
 * which view started the check. An error code picks which of the activity's dialogs to show, and
 * unknown codes fall back to a plain message. A success first copies the cash-out levels into the
 * profile and then opens the cash-out input dialog for the same view. readCashoutLevels is static,
 * so other callers can apply the same parsing.
 */
package co.renletia.c2live.features.more.detail

import app.ui.DialogManager as GlobalDialogs
import app.listeners.ResponseCallback
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import org.json.JSONObject
import co.renletia.c2live.features.profile.model.Profile

@Suppress("UNUSED")
class LiveStreamErrorCallback(
    private val activity: LiveStreamGemActivity,
    private val viewId: Int
) : ResponseCallback {
    /**
     * Codes 7105 and 7106 still open the input dialog when the check came from gradientView. From
     * any other view they show the not-enough-gems or transaction-in-progress dialog instead.
     */
    override fun onError(data: Any?, errorType: Int, message: String?) {
        data as JSONObject?
        when (errorType) {
            7101 -> {
                activity.showCashOutNoticeDialog()
            }

            7103 -> {
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                (GlobalDialogs.instance as GlobalDialogs).showErrorMessage(activity.host, message)
            }

            7105 -> {
                with(activity.binding) {
                    when {
                        viewId == gradientView.id -> activity.showCashOutInputDialog(viewId)
                        else -> activity.showNotEnoughGemsDialog()
                    }
                }
            }

            7106 -> {
                with(activity.binding) {
                    when {
                        viewId == gradientView.id -> activity.showCashOutInputDialog(viewId)
                        else -> activity.showTransactionInProgressDialog()
                    }
                }
            }

            7104 -> {
                activity.showCashOutOptionsDialog()
            }

            else -> {
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                (GlobalDialogs.instance as GlobalDialogs).showMessage(activity.host, message)
            }
        }
    }

    override fun onSuccess(data: Any?) {
        data as JSONObject?
        readCashoutLevels(activity.profile, data)
        // The levels are read before this call, so the input dialog sees the fresh list.
        activity.showCashOutInputDialog(viewId)
    }

    companion object {
        /** The amounts one may cash out (the gems screen's list, the cash-out form's levels) come with bank/can_cash_out's answer. */
        @JvmStatic
        fun readCashoutLevels(profile: Profile, data: JSONObject?) {
            // When data is null or has no array, the old list is kept. A present array replaces
            // the whole list, and an empty array clears it. Missing "gems" or "amount" keys become
            // 0 through optLong, so [{"gems":100,"amount":5}] yields one level (100, 5).
            data?.optJSONArray("gems_cashout_levels")?.let { levels ->
                profile.gemsCashoutLevels.clear()
                for (i in 0 until levels.length()) {
                    val level = levels.getJSONObject(i)
                    profile.gemsCashoutLevels.add(GemsCashoutLevels(level.optLong("gems"), level.optLong("amount")))
                }
            }
        }
    }
}
