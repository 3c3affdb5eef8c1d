/*
 * Handles the server reply to sending a gift in a live stream. Both outcomes log a
 * live_stream/send_gift analytics event. A successful reply with a body also applies balances and
 * refreshes the coin labels, then relays the gift to the live stream service, either as a lucky
 * gift or as a standard gift message. On error, the code and message go to progressListener as a
 * pair.
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.purchases.PurchaseStore
import org.json.JSONObject
import java.util.LinkedHashMap

class SendGiftCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamGift,
    private val toUserId: String,
    private val channelName: String,
    private val sessionKey: String,
    private val rate: Float
) : ResponseCallback {

    /**
     * The channel_name logged here comes from defaultChannelName(), not from the channelName
     * field. The event is logged even when the body is null, and a null body stops right after
     * logging.
     */
    override fun onSuccess(o: Any?) {
        val json = o as JSONObject?
        
        val analyticsParams = LinkedHashMap<String, String>()
        analyticsParams["action"] = "live_stream/send_gift"
        analyticsParams["channel_name"] = fragment.defaultChannelName()
        analyticsParams["gift_id"] = gift.id.toString()
        analyticsParams["to_user_id"] = toUserId
        AnalyticsLogger.logGiftSent(analyticsParams)

        if (json != null) {
            PurchaseStore.applyBalances(BankHelper.getInstance(), json)
            fragment.refreshCoinLabels()

            val context = fragment.context
            // rewardsWallet is called only when the fragment's context is a LiveStreamActivity; in
            // any other case it is skipped.
            if (context is LiveStreamActivity) {
                BankHelper.rewardsWallet(context, "LiveStream/Gift_")
            }

            // Check for lucky gift
            if (!json.isNull("lucky_gift")) {
                val luckyGiftJson = json.optJSONObject("lucky_gift")
                if (luckyGiftJson != null) {
                    // Winner data goes into a new LiveStreamGift filled by copyFrom, so
                    // updateWinnerFromJson is never called on gift itself.
                    val giftCopy = LiveStreamGift()
                    giftCopy.copyFrom(gift)
                    giftCopy.updateWinnerFromJson(luckyGiftJson)
                    
                    // Without a winning_gift entry, a default-constructed LiveStreamGift is sent.
                    val winningGift = LiveStreamGift()
                    if (!luckyGiftJson.isNull("winning_gift")) {
                        winningGift.fromJson(luckyGiftJson.optJSONObject("winning_gift"))
                    }
                    
                    // An empty toUserId falls back to the fragment's default recipient and
                    // channel, with an empty session key and a rate of 0.
                    if (toUserId.isNotEmpty()) {
                        fragment.getLiveStreamService()?.sendLuckyGift(giftCopy, winningGift, toUserId, channelName, sessionKey, rate)
                    } else {
                        fragment.getLiveStreamService()?.sendLuckyGift(giftCopy, winningGift, fragment.defaultToUserId(), fragment.defaultChannelName(), "", 0.0f)
                    }
                    return
                }
            } else if (!json.isNull("random_gift")) {
                // Check for random gift
                val randomGiftJson = json.optJSONObject("random_gift")
                if (randomGiftJson != null) {
                    val giftCopy = LiveStreamGift()
                    giftCopy.copyFrom(gift)
                    giftCopy.updateWinnerFromJson(randomGiftJson)
                    
                    val winningGift = LiveStreamGift()
                    if (!randomGiftJson.isNull("winning_gift")) {
                        winningGift.fromJson(randomGiftJson.optJSONObject("winning_gift"))
                    }
                    
                    if (toUserId.isNotEmpty()) {
                        fragment.getLiveStreamService()?.sendLuckyGift(giftCopy, winningGift, toUserId, channelName, sessionKey, rate)
                    } else {
                        fragment.getLiveStreamService()?.sendLuckyGift(giftCopy, winningGift, fragment.defaultToUserId(), fragment.defaultChannelName(), "", 0.0f)
                    }
                    return
                }
            }

            // Fallback to standard gift message
            if (toUserId.isNotEmpty()) {
                // If getLiveStreamService() returns null, no message is sent and nothing reports
                // it.
                fragment.getLiveStreamService()?.let {
                    it.sendGiftMessage(gift, toUserId, channelName, sessionKey, rate)
                }
            } else {
                fragment.getLiveStreamService()?.let {
                    // The default-recipient branch uses the three-argument overload, with no
                    // session key or rate.
                    it.sendGiftMessage(gift, fragment.defaultToUserId(), fragment.defaultChannelName())
                }
            }
        }
    }

    override fun onError(o: Any?, code: Int, msg: String) {
        val analyticsParams = LinkedHashMap<String, String>()
        analyticsParams["action"] = "live_stream/send_gift"
        analyticsParams["status_code"] = code.toString()
        analyticsParams["channel_name"] = fragment.defaultChannelName()
        analyticsParams["gift_id"] = gift.id.toString()
        analyticsParams["to_user_id"] = toUserId
        AnalyticsLogger.logGiftSent(analyticsParams)

        // Only the error path notifies progressListener, and only if one is set.
        fragment.progressListener?.onGiftError(Pair(code, msg))
    }
}
