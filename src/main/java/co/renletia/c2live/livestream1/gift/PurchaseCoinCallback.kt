/*
 * Reports the server's answer to a coin purchase back into the live-stream gift screen. Both
 * methods branch on kind: kind 0 and every other value use the same error-code test and analytics,
 * but differ in what they do once the deposit is accepted. On a terminal error code the callback
 * logs the failure, clears the loading state and shows a dialog. On any other code it posts a new
 * GiftPurchaseTask for the same purchase one second later. On success it updates the stored
 * wallet, refreshes the coin labels and logs the purchase to several event sinks.
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import app.listeners.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.util.TikTokHelper
import com.android.billingclient.api.Purchase
import app.databinding.ProgressInfoBinding
import java.util.TreeMap
import org.json.JSONObject
import app.gift.model.GiftProduct as CoinItem

/**
 * kind is also forwarded to the follow-up GiftPurchaseTask, as 0 when kind is 0 and as 1 for every
 * other value, so a kind of 2 is posted again as 1.
 */
class PurchaseCoinCallback(
    private val kind: Int,
    private val item: CoinItem,
    private val fragment: LiveStreamGiftFragment,
    private val purchase: Purchase,
    private val params: TreeMap<*, *>?
) : ResponseCallback {
    /**
     * Worked example: e = 7013 lies in 7010..7017 and ends the purchase, while e = 7009 or 500
     * schedules another attempt.
     */
    override fun onError(response: Any?, e: Int, error: String?) {
        when (kind) {
            0 -> {
                fragment.apply {
                    purchase.apply {
                        // These codes end the purchase; any other code retries after a second
                        if (e == 1000 || e == 1001
                            || e == 9999 || e == -1001
                            || e == 7006
                            || e in 7010..7017
                        ) {
                            // A LinkedHashMap keeps insertion order, so the logger gets action,
                            // status_code, channel_name in that order.
                            val map = LinkedHashMap<String, String>()
                            map["action"] = "bank/deposit"
                            map["status_code"] = e.toString()
                            map["channel_name"] = getStreamInfo().publisher.channelName
                            // The class label makes sure this callback's own params are passed,
                            // even with fragment and purchase as apply receivers in scope.
                            AnalyticsLogger.logPurchase(map, this@PurchaseCoinCallback.params)
                            logFailedPurchase(fragment, purchase, e, error)
                            // Loading is cleared before the dialog opens, since no further attempt
                            // follows on this path.
                            setPurchaseLoading(false)
                            showErrorDialog(fragment, e, error)
                        } else {
                            // The next attempt is posted on mainHandler after 1000 ms and receives
                            // 0, so it keeps this kind.
                            mainHandler.postDelayed(
                                GiftPurchaseTask(fragment, purchase, item, 0),
                                1000
                            )
                        }
                    }
                }
            }
            else -> {
                fragment.apply {
                    purchase.apply {
                        // This uses the same terminal-code set as the kind 0 branch; the two
                        // branches differ only in the kind handed to GiftPurchaseTask.
                        if (e == 1000 || e == 1001
                            || e == 9999 || e == -1001
                            || e == 7006
                            || e in 7010..7017
                        ) {
                            val map = LinkedHashMap<String, String>()
                            map["action"] = "bank/deposit"
                            map["status_code"] = e.toString()
                            map["channel_name"] = getStreamInfo().publisher.channelName
                            AnalyticsLogger.logPurchase(map, this@PurchaseCoinCallback.params)
                            logFailedPurchase(fragment, purchase, e, error)
                            setPurchaseLoading(false)
                            showErrorDialog(fragment, e, error)
                        } else {
                            // Any non-zero kind is re-posted as 1.
                            mainHandler.postDelayed(
                                GiftPurchaseTask(fragment, purchase, item, 1),
                                1000
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                // A null response passes the cast and skips the wallet, vip and event steps; any
                // value that is not a JSONObject throws ClassCastException.
                val json = response as JSONObject?
                fragment.apply {
                    // Unlike the error path, the success map has no status_code key.
                    val map = LinkedHashMap<String, String>()
                    map["action"] = "bank/deposit"
                    map["channel_name"] = getStreamInfo().publisher.channelName
                    AnalyticsLogger.logPurchase(map, this@PurchaseCoinCallback.params)
                    // For kind 0, loading is cleared before the body is read, so it ends even when
                    // the body is null or lacks "response".
                    setPurchaseLoading(false)
                    if (json != null && !json.isNull("response")) {
                        if (!json.isNull("response")) {
                            // optJSONObject returns null when "response" is not a JSON object, and
                            // the wallet is then left untouched.
                            val responseData = json.optJSONObject("response")
                            if (responseData != null && !responseData.isNull("wallet")) {
                                // The wallet is updated first, so the label refresh and the
                                // subtitle text that follow read after the update; binding!!
                                // throws if the binding has been cleared.
                                BankHelper.helper.updateWallet(responseData)
                                refreshCoinLabels()
                                (binding!!.content as ProgressInfoBinding).subtitleText.text =
                                    getString(R.string.text_coin, userProfile.getWalletGemsText())
                            }
                        }
                        // "vip" is read from the top-level body, not from "response", and is
                        // written only when the key is present and not JSON null.
                        if (!json.isNull("vip")) {
                            userProfile.vip =
                                CommonUtils.toInt(0, json.opt("vip"))
                        }
                        // The three event calls get the same event name, item id and price;
                        // OkHttpEventLogger also receives the user's email.
                        AnalyticsHelper.logPurchaseEvent(
                            "purchase_coin",
                            item.id,
                            item.price
                        )
                        TikTokHelper.trackTikTokEvent(
                            "purchase_coin",
                            item.id,
                            item.price
                        )
                        OkHttpEventLogger.logEvent(
                            "purchase_coin",
                            userProfile.email,
                            item.id,
                            item.price
                        )
                        // Only kind 0 closes the gift panel after success; other kinds go on to
                        // restorePurchase instead.
                        slideGiftPanel(false)
                    }
                }
            }
            else -> {
                val json = response as JSONObject?
                fragment.apply {
                    val map = LinkedHashMap<String, String>()
                    map["action"] = "bank/deposit"
                    map["channel_name"] = getStreamInfo().publisher.channelName
                    AnalyticsLogger.logPurchase(map, this@PurchaseCoinCallback.params)
                    // For non-zero kinds, loading is not cleared on a successful reply; it is
                    // cleared only in the else branch when the body is missing.
                    if (json != null && !json.isNull("response")) {
                        if (!json.isNull("response")) {
                            val responseData = json.optJSONObject("response")
                            if (responseData != null && !responseData.isNull("wallet")) {
                                BankHelper.helper.updateWallet(responseData)
                                refreshCoinLabels()
                                (binding!!.content as ProgressInfoBinding).subtitleText.setText(
                                    getString(R.string.text_coin, userProfile.getWalletGemsText())
                                )
                            }
                        }
                        if (!json.isNull("vip")) {
                            userProfile.vip =
                                CommonUtils.toInt(0, json.opt("vip"))
                        }
                        AnalyticsHelper.logPurchaseEvent(
                            "purchase_coin",
                            item.id,
                            item.price
                        )
                        TikTokHelper.trackTikTokEvent(
                            "purchase_coin",
                            item.id,
                            item.price
                        )
                        OkHttpEventLogger.logEvent(
                            "purchase_coin",
                            userProfile.email,
                            item.id,
                            item.price
                        )
                        // This runs only when the body holds "response"; a null body or one
                        // without it ends at the else branch instead.
                        restorePurchase(false, 0, "")
                    } else {
                        setPurchaseLoading(false)
                    }
                }
            }
        }
    }

}
