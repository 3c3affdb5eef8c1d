/*
 * Handles the server's reply to a special-gift purchase for the live-stream gift screen. It
 * follows the coin callback's pattern, but with action "bank/deposit_gift", secondaryHandler for
 * re-posts and a special purchase panel to restore. On a terminal error code it logs, clears
 * loading, refreshes the special panel, shows counterText, hides progressPrimary and then opens
 * the error dialog; other codes post a SpecialGiftPurchaseTask one second later. On success it
 * loads banked gifts from the response, refreshes coin labels, updates vip and sends three
 * purchase events. Kind 0 also shows a toast, while other kinds go on to
 * purchaseSpecialGift(false, 0, "").
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import android.view.View
import app.listeners.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.util.TikTokHelper
import com.android.billingclient.api.Purchase
import app.databinding.ProgressInfoBinding
import java.util.TreeMap
import org.json.JSONObject

/**
 * kind is forwarded to SpecialGiftPurchaseTask as 0 for kind 0 and as 1 for any other value.
 */
class PurchaseSpecialGiftCallback(
    private val kind: Int,
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamSpecialGift,
    private val purchase: Purchase,
    private val params: TreeMap<*, *>?
) : ResponseCallback {
    /**
     * Worked example: e = -1001 or 7016 ends the purchase, while e = 7018 or 0 queues another
     * SpecialGiftPurchaseTask.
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
                            // Insertion order keeps action, status_code and channel_name in that
                            // order for the logger.
                            val map = LinkedHashMap<String, String>()
                            map["action"] = "bank/deposit_gift"
                            map["status_code"] = e.toString()
                            map["channel_name"] = getStreamInfo().publisher.channelName
                            // The label qualifier passes this callback's params rather than any
                            // params reachable through the apply receivers.
                            AnalyticsLogger.logPurchase(map, this@PurchaseSpecialGiftCallback.params)
                            logFailedPurchase(fragment, purchase, e, error)
                            setPurchaseLoading(false)
                            // The panel refresh and the two visibility changes run before
                            // showErrorDialog, putting counterText back in place of
                            // progressPrimary; binding!! throws if the view binding has been
                            // cleared.
                            updateSpecialPurchasePanel()
                            (binding!!.content as ProgressInfoBinding).counterText.visibility = View.VISIBLE
                            (binding!!.content as ProgressInfoBinding).progressPrimary.visibility = View.GONE
                            showErrorDialog(fragment, e, error)
                        } else {
                            // This uses secondaryHandler rather than the mainHandler of the coin
                            // flow, and passes 0 so the next attempt keeps kind 0.
                            secondaryHandler.postDelayed(
                                SpecialGiftPurchaseTask(
                                    fragment,
                                    purchase,
                                    gift,
                                    0
                                ), 1000
                            )
                        }
                    }
                }
            }
            else -> {
                fragment.apply {
                    purchase.apply {
                        // This uses the same terminal-code set and the same panel reset as the
                        // kind 0 branch.
                        if (e == 1000 || e == 1001
                            || e == 9999 || e == -1001
                            || e == 7006
                            || e in 7010..7017
                        ) {
                            val map = LinkedHashMap<String, String>()
                            map["action"] = "bank/deposit_gift"
                            map["status_code"] = e.toString()
                            map["channel_name"] = getStreamInfo().publisher.channelName
                            AnalyticsLogger.logPurchase(map, this@PurchaseSpecialGiftCallback.params)
                            logFailedPurchase(fragment, purchase, e, error)
                            setPurchaseLoading(false)
                            updateSpecialPurchasePanel()
                            (binding!!.content as ProgressInfoBinding).counterText.visibility = View.VISIBLE
                            (binding!!.content as ProgressInfoBinding).progressPrimary.visibility = View.GONE
                            showErrorDialog(fragment, e, error)
                        } else {
                            // Any non-zero kind is re-posted with 1.
                            secondaryHandler.postDelayed(
                                SpecialGiftPurchaseTask(
                                    fragment,
                                    purchase,
                                    gift,
                                    1
                                ), 1000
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
                // A null response passes the cast and skips the wallet, vip, toast and event
                // steps; a value that is not a JSONObject throws ClassCastException.
                val json = response as JSONObject?
                fragment.apply {
                    // No status_code key is added on success.
                    val map = LinkedHashMap<String, String>()
                    map["action"] = "bank/deposit_gift"
                    map["channel_name"] = getStreamInfo().publisher.channelName
                    AnalyticsLogger.logPurchase(map, this@PurchaseSpecialGiftCallback.params)
                    // Kind 0 resets loading, the panel and both views before reading the body, so
                    // this happens even for a null or empty reply.
                    setPurchaseLoading(false)
                    updateSpecialPurchasePanel()
                    (binding!!.content as ProgressInfoBinding).counterText.visibility = View.VISIBLE
                    (binding!!.content as ProgressInfoBinding).progressPrimary.visibility = View.GONE
                    if (json != null && !json.isNull("response")) {
                        if (!json.isNull("response")) {
                            // optJSONObject yields null when "response" is not a JSON object, and
                            // banked gifts are then not loaded.
                            val responseData = json.optJSONObject("response")
                            if (responseData != null && !responseData.isNull("wallet")) {
                                // The response goes to loadBankedGifts with true rather than to
                                // updateWallet, yet the guard still requires a "wallet" key;
                                // labels and subtitle are refreshed after it.
                                BankHelper.helper.loadBankedGifts(responseData, true)
                                refreshCoinLabels()
                                (binding!!.content as ProgressInfoBinding).subtitleText.text =
                                    getString(R.string.text_coin, userProfile.getWalletGemsText())
                            }
                        }
                        // "vip" comes from the top-level body, not from "response", and is set
                        // only when the key is present and not JSON null.
                        if (!json.isNull("vip")) {
                            userProfile.vip =
                                CommonUtils.toInt(0, json.opt("vip"))
                        }
                        // Only kind 0 shows this toast, built from the gift's name; for example, a
                        // gift named Rose gives "1 Rose added".
                        showAddedToast("1 ${gift.name} added")
                        // All three sinks get the event name "purchase_special_gift" with
                        // giftItemId and price; OkHttpEventLogger also receives the user's email.
                        AnalyticsHelper.logPurchaseEvent(
                            "purchase_special_gift",
                            gift.giftItemId,
                            gift.price
                        )
                        TikTokHelper.trackTikTokEvent(
                            "purchase_special_gift",
                            gift.giftItemId,
                            gift.price
                        )
                        OkHttpEventLogger.logEvent(
                            "purchase_special_gift",
                            userProfile.email,
                            gift.giftItemId,
                            gift.price
                        )
                    }
                }
            }
            else -> {
                val json = response as JSONObject?
                fragment.apply {
                    val map = LinkedHashMap<String, String>()
                    map["action"] = "bank/deposit_gift"
                    map["channel_name"] = getStreamInfo().publisher.channelName
                    AnalyticsLogger.logPurchase(map, this@PurchaseSpecialGiftCallback.params)
                    // For non-zero kinds, a successful reply leaves loading and the panel as they
                    // are; purchaseSpecialGift runs next instead.
                    if (json != null && !json.isNull("response")) {
                        if (!json.isNull("response")) {
                            val responseData = json.optJSONObject("response")
                            if (responseData != null && !responseData.isNull("wallet")) {
                                BankHelper.helper.loadBankedGifts(responseData, true)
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
                            "purchase_special_gift",
                            gift.giftItemId,
                            gift.price
                        )
                        TikTokHelper.trackTikTokEvent(
                            "purchase_special_gift",
                            gift.giftItemId,
                            gift.price
                        )
                        OkHttpEventLogger.logEvent(
                            "purchase_special_gift",
                            userProfile.email,
                            gift.giftItemId,
                            gift.price
                        )
                        // This runs only after a body with "response" has been handled; a missing
                        // body goes to the else branch.
                        purchaseSpecialGift(false, 0, "")
                    } else {
                        // A null body or one without "response" restores the same UI state as the
                        // terminal error path, but without the dialog.
                        setPurchaseLoading(false)
                        updateSpecialPurchasePanel()
                        (binding!!.content as ProgressInfoBinding).counterText.visibility = View.VISIBLE
                        (binding!!.content as ProgressInfoBinding).progressPrimary.visibility = View.GONE
                    }
                }
            }
        }
    }

}
