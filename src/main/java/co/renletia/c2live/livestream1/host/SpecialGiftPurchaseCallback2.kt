/*
 * Handles the server reply after a special gift purchase is sent for deposit, in one of two modes.
 * Both modes log the bank/deposit_gift action with the tracking params. On success they apply the
 * returned wallet and vip values and fire the purchase_special_gift events. Mode 0 restores the
 * item row and shows an added toast at once, while mode 1 restores the row only on an empty reply
 * and otherwise hands off to retryPurchase. On error, a fixed set of status codes ends the attempt
 * with a logged failure and an error dialog, and any other code reposts the deposit task after one
 * second.
 */
package co.renletia.c2live.livestream1.host

import app.analytics.AnalyticsLogger
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.util.TikTokHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseProgressBar
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.TreeMap

class SpecialGiftPurchaseCallback2(
    val mode: Int,
    val fragment: HostGiftFragment,
    val gift: LiveStreamSpecialGift,
    val purchase: Purchase,
    val trackingParams: TreeMap<*, *>
) : ResponseCallback {
    override fun onError(obj: Any?, statusCode: Int, message: String?) {
        when (mode) {
            0 -> {
                val fragment = fragment
                // Final status codes are reported; any other failure is retried after a second.
                if (statusCode == 1000 || statusCode == 1001 || statusCode == 9999 || statusCode == -1001 || statusCode == 7006 || statusCode in 7010..7017) {
                    // The range 7010..7017 is inclusive, so with the five single codes 13 values
                    // end the attempt: 7012 is final, while 7009 or 7018 is retried.
                    val trackingParams = trackingParams
                    // The failure log carries the status code as a string plus the channel name;
                    // the success path logs the same action without a status code.
                    val params = linkedMapOf<String, Any>("action" to "bank/deposit_gift")
                    params["status_code"] = java.lang.String.valueOf(statusCode)
                    params["channel_name"] = fragment.getStreamInfo().publisher.channelName
                    AnalyticsLogger.log(params, trackingParams)
                    HostGiftFragment.logFailedPurchase(fragment, purchase, statusCode, message)
                    fragment.setLoading(false)
                    // After the panels are reset, the row's badge is shown again and its progress
                    // bar hidden, which undoes the loading look.
                    HostGiftFragment.resetPanelPositions(fragment)
                    (fragment.binding!!.streamItem.actionItem.badgeView as TextView).visibility = View.VISIBLE
                    (fragment.binding!!.streamItem.actionItem.progressBar as BaseProgressBar).visibility = View.GONE
                    HostGiftFragment.showErrorDialog(fragment, statusCode, message)
                } else {
                    // The retry reuses the same purchase and gift and passes mode 0 to match this
                    // branch, so each non-final failure schedules another attempt 1000 ms later.
                    fragment.mainHandler.postDelayed(PurchaseGiftTask(fragment, purchase, gift, 0), 1000)
                }
            }
            else -> {
                val fragment = fragment
                // This is the same final-code test as mode 0; only the mode passed to the retry
                // task differs.
                if (statusCode == 1000 || statusCode == 1001 || statusCode == 9999 || statusCode == -1001 || statusCode == 7006 || statusCode in 7010..7017) {
                    val trackingParams = trackingParams
                    val params = linkedMapOf<String, Any>("action" to "bank/deposit_gift")
                    params["status_code"] = java.lang.String.valueOf(statusCode)
                    params["channel_name"] = fragment.getStreamInfo().publisher.channelName
                    AnalyticsLogger.log(params, trackingParams)
                    HostGiftFragment.logFailedPurchase(fragment, purchase, statusCode, message)
                    fragment.setLoading(false)
                    HostGiftFragment.resetPanelPositions(fragment)
                    (fragment.binding!!.streamItem.actionItem.badgeView as TextView).visibility = View.VISIBLE
                    (fragment.binding!!.streamItem.actionItem.progressBar as BaseProgressBar).visibility = View.GONE
                    HostGiftFragment.showErrorDialog(fragment, statusCode, message)
                } else {
                    fragment.mainHandler.postDelayed(PurchaseGiftTask(fragment, purchase, gift, 1), 1000)
                }
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        when (mode) {
            0 -> {
                val response = obj as JSONObject?
                val trackingParams = trackingParams
                val params = LinkedHashMap<String, Any>()
                params["action"] = "bank/deposit_gift"
                params["channel_name"] = fragment.getStreamInfo().publisher.channelName
                AnalyticsLogger.log(params, trackingParams)
                fragment.setLoading(false)
                HostGiftFragment.resetPanelPositions(fragment)
                (fragment.binding!!.streamItem.actionItem.badgeView as TextView).visibility = View.VISIBLE
                (fragment.binding!!.streamItem.actionItem.progressBar as BaseProgressBar).visibility = View.GONE
                // A null reply, or one whose response is null, skips wallet, vip, toast and
                // events; loading and the row were already reset above.
                if (response != null && !response.isNull("response")) {
                    if (!response.isNull("response")) {
                        val optJSONObject = response.optJSONObject("response")
                        if (optJSONObject != null && !optJSONObject.isNull("wallet")) {
                            // The wallet is refreshed only when the nested response has a non-null
                            // wallet, and the subtitle is then rebuilt from the profile's wallet
                            // gems text.
                            BankHelper.instance.updateWallet(optJSONObject, true)
                            (fragment.binding!!.streamItem.actionItem.subtitleText as AppCompatTextView).text = fragment.getString(2131952027, fragment.profile.getWalletGemsText())
                        }
                    }
                    if (!response.isNull("vip")) {
                        // vip is read from the top level of the reply, beside response, not from
                        // inside it.
                        fragment.profile.vip = CommonUtils.toInt(0, response.opt("vip"))
                    }
                    // The toast text is built as 1 plus the gift name, so a gift named Rose gives
                    // "1 Rose added".
                    HostGiftFragment.showItemsAddedToast(fragment, "1 " + gift.name + " added")
                    val id = gift.giftItemId
                    val price = gift.price
                    val email = fragment.profile.email
                    // The same event name, id and price go to three trackers; only the last one
                    // also gets the profile email.
                    AnalyticsHelper.logPurchaseEvent("purchase_special_gift", id, price)
                    TikTokHelper.trackTikTokEvent("purchase_special_gift", id, price)
                    OkHttpEventLogger.logEvent("purchase_special_gift", email, id, price)
                }
            }
            else -> {
                val response = obj as JSONObject?
                val trackingParams = trackingParams
                val params = LinkedHashMap<String, Any>()
                params["action"] = "bank/deposit_gift"
                params["channel_name"] = fragment.getStreamInfo().publisher.channelName
                AnalyticsLogger.log(params, trackingParams)
                // On success, mode 1 leaves loading and the row as they are, and clears them only
                // in the else branch when the reply has no response.
                if (response != null && !response.isNull("response")) {
                    if (!response.isNull("response")) {
                        val optJSONObject = response.optJSONObject("response")
                        if (optJSONObject != null && !optJSONObject.isNull("wallet")) {
                            BankHelper.instance.updateWallet(optJSONObject, true)
                            (fragment.binding!!.streamItem.actionItem.subtitleText as AppCompatTextView).text = fragment.getString(2131952027, fragment.profile.getWalletGemsText())
                        }
                    }
                    if (!response.isNull("vip")) {
                        fragment.profile.vip = CommonUtils.toInt(0, response.opt("vip"))
                    }
                    val id = gift.giftItemId
                    val price = gift.price
                    val email = fragment.profile.email
                    AnalyticsHelper.logPurchaseEvent("purchase_special_gift", id, price)
                    TikTokHelper.trackTikTokEvent("purchase_special_gift", id, price)
                    OkHttpEventLogger.logEvent("purchase_special_gift", email, id, price)
                    // After the events are logged, control passes to retryPurchase with false, 0
                    // and an empty string, and no toast is shown here.
                    HostGiftFragment.retryPurchase(fragment, false, 0, "")
                } else {
                    fragment.setLoading(false)
                    HostGiftFragment.resetPanelPositions(fragment)
                    (fragment.binding!!.streamItem.actionItem.badgeView as TextView).visibility = View.VISIBLE
                    (fragment.binding!!.streamItem.actionItem.progressBar as BaseProgressBar).visibility = View.GONE
                }
            }
        }
    }
}
