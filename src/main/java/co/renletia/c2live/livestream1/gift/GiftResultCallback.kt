/*
 * Handles server replies for two coin-deposit variants and a follow toggle, choosing the branch by
 * kind and reading the untyped constructor slots differently in each. For kinds 0 and 1, owner is
 * the gift fragment, params the request TreeMap, listener the bought GiftProduct and purchase the
 * billing Purchase. For other kinds, params is the LiveStreamService, owner a LiveStreamDispatcher
 * and listener a LiveStreamResponseHandler, and on success purchase is the sending Profile. A slot
 * of the wrong type throws ClassCastException at its cast. A successful kind 0 deposit ends with
 * animateSlide(false), while kind 1 starts the purchase flow again.
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import appdata.AppConfig
import app.gift.model.GiftProduct
import app.listeners.ResponseCallback
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamDispatcher
import co.renletia.c2live.livestream1.LiveStreamResponseHandler
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.util.TikTokHelper
import co.renletia.c2live.utility.CommonUtils
import com.android.billingclient.api.Purchase
import java.util.TreeMap
import org.json.JSONObject

class GiftResultCallback(
    val kind: Int,
    val params: Any?,
    val owner: Any?,
    val listener: Any?,
    val purchase: Any?
) : ResponseCallback {
    override fun onError(result: Any?, code: Int, message: String?) {
        when (kind) {
            0 -> {
                val json = result as JSONObject?
                val purchaseItem = purchase as Purchase
                val fragment = owner as LiveStreamGiftFragment2
                // Codes outside 1000, 1001, 9999, -1001, 7006 and 7010 through 7017 post a
                // GiftPurchaseTaskRunner for the same purchase and product after 1000 ms, then
                // return. For example, 500 is rescheduled, while 7012 falls through to logging and
                // the error dialog.
                if (code != 1000 && code != 1001 && code != 9999 && code != -1001 && code != 7006 && !(code in 7010..7017)) {
                    fragment.getUiHandler().postDelayed(
                        GiftPurchaseTaskRunner(fragment, purchaseItem, listener as GiftProduct, 0), 1000L
                    )
                    return
                }
                val map = LinkedHashMap<String, String>()
                map.put("action", "bank/deposit")
                map.put("status_code", code.toString())
                // The !! throws if the current stream has no channel name, before anything is
                // logged or loading is cleared.
                map.put("channel_name", fragment.getCurrentStream().getChannelName()!!)
                AnalyticsLogger.logPurchase(map, params as TreeMap<String, String>)
                LiveStreamGiftFragment2.logPurchaseFailure(fragment, purchaseItem, code, message)
                fragment.setPurchaseLoading(false)
                LiveStreamGiftFragment2.showPurchaseError(fragment, code, message)
            }
            1 -> {
                val json = result as JSONObject?
                val purchaseItem = purchase as Purchase
                val fragment = owner as LiveStreamGiftFragment2
                // Same code split as kind 0, except that the delayed runner is built with kind 1.
                if (code != 1000 && code != 1001 && code != 9999 && code != -1001 && code != 7006 && !(code in 7010..7017)) {
                    fragment.getUiHandler().postDelayed(
                        GiftPurchaseTaskRunner(fragment, purchaseItem, listener as GiftProduct, 1), 1000L
                    )
                    return
                }
                val map = LinkedHashMap<String, String>()
                map.put("action", "bank/deposit")
                map.put("status_code", code.toString())
                map.put("channel_name", fragment.getCurrentStream().getChannelName()!!)
                AnalyticsLogger.logPurchase(map, params as TreeMap<String, String>)
                LiveStreamGiftFragment2.logPurchaseFailure(fragment, purchaseItem, code, message)
                fragment.setPurchaseLoading(false)
                LiveStreamGiftFragment2.showPurchaseError(fragment, code, message)
            }
            else -> {
                val json = result as JSONObject?
                val component = params as LiveStreamService
                // Codes 6261 and 6262 set the friend flag to true or false, and other codes leave
                // it unchanged. The dispatcher then gets the follow state, true only for friend
                // rank 1, before the error is passed on with a null message turned into an empty
                // string.
                if (code == 6261) {
                    component.getStreamInfo().setFriendFlag(true)
                } else if (code == 6262) {
                    component.getStreamInfo().setFriendFlag(false)
                }
                val followState = component.getStreamInfo().getFriendRank() == 1
                (owner as LiveStreamDispatcher).onResult(followState)
                (listener as LiveStreamResponseHandler).onError(json, code, message ?: "")
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (kind) {
            0 -> {
                val json = data as JSONObject?
                val map = LinkedHashMap<String, String>()
                val fragment = owner as LiveStreamGiftFragment2
                map.put("action", "bank/deposit")
                val stream = fragment.getCurrentStream()
                val profile = fragment.getProfile()
                map.put("channel_name", stream.getChannelName()!!)
                AnalyticsLogger.logPurchase(map, params as TreeMap<String, String>)
                // Kind 0 clears loading as soon as the reply arrives. A reply without response
                // returns here and skips the wallet, vip, tracking and slide steps.
                fragment.setPurchaseLoading(false)
                if (json == null || json.isNull("response")) return
                if (!json.isNull("response")) {
                    val wallet = json.optJSONObject("response")
                    // The wallet is updated only when the response object has a non-null wallet
                    // field, and the coin balance is refreshed right after.
                    if (wallet != null && !wallet.isNull("wallet")) {
                        BankHelper.getHELPER().updateWallet(wallet)
                        fragment.refreshCoinBalance()
                    }
                }
                if (!json.isNull("vip")) {
                    // vip is read only from the top level of the reply, not from inside response.
                    profile.vip = CommonUtils.toInt(0, json.opt("vip"))
                }
                val product = listener as GiftProduct
                val itemId = product.getId()
                val amount = product.getPrice()
                val email = profile.getEmail()
                val analytics = AnalyticsHelper.getAnalytics()
                // Each tracker receives the product id and price; only OkHttpEventLogger also
                // receives the profile email.
                AnalyticsHelper.logPurchaseEvent("purchase_coin", itemId, amount)
                TikTokHelper.trackTikTokEvent("purchase_coin", itemId, amount)
                val client = OkHttpEventLogger.getClient()
                OkHttpEventLogger.logEvent("purchase_coin", email, itemId, amount)
                fragment.animateSlide(false)
            }
            1 -> {
                val json = data as JSONObject?
                val map = LinkedHashMap<String, String>()
                val fragment = owner as LiveStreamGiftFragment2
                map.put("action", "bank/deposit")
                val stream = fragment.getCurrentStream()
                val profile = fragment.getProfile()
                map.put("channel_name", stream.getChannelName()!!)
                AnalyticsLogger.logPurchase(map, params as TreeMap<String, String>)
                // Kind 1 clears loading only when the reply lacks response. On success, it leaves
                // loading alone and hands control to startPurchaseFlow.
                if (json == null || json.isNull("response")) {
                    fragment.setPurchaseLoading(false)
                    return
                }
                if (!json.isNull("response")) {
                    val wallet = json.optJSONObject("response")
                    if (wallet != null) {
                        if (!wallet.isNull("wallet")) {
                            BankHelper.getHELPER().updateWallet(wallet)
                            fragment.refreshCoinBalance()
                        }
                    }
                }
                if (!json.isNull("vip")) {
                    profile.vip = CommonUtils.toInt(0, json.opt("vip"))
                }
                val product = listener as GiftProduct
                val itemId = product.getId()
                val amount = product.getPrice()
                val email = profile.getEmail()
                val analytics = AnalyticsHelper.getAnalytics()
                AnalyticsHelper.logPurchaseEvent("purchase_coin", itemId, amount)
                TikTokHelper.trackTikTokEvent("purchase_coin", itemId, amount)
                val client = OkHttpEventLogger.getClient()
                OkHttpEventLogger.logEvent("purchase_coin", email, itemId, amount)
                LiveStreamGiftFragment2.startPurchaseFlow(fragment, false, 0, "")
            }
            else -> {
                val sender = purchase as Profile
                val json = data as JSONObject?
                val component = params as LiveStreamService
                // The three AppConfig timers are reset to zero before the reply is checked, so
                // they reset even when json is null.
                AppConfig.getPollTimer().setElapsedMillis(0L)
                AppConfig.getHeartbeatTimer().setElapsedMillis(0L)
                AppConfig.getReconnectTimer().setElapsedMillis(0L)
                if (json == null) return
                val streamInfo = component.getStreamInfo()
                // The toggle flips friend rank and the publisher's frCode together: rank 1 becomes
                // 0, and any other rank becomes 1.
                if (streamInfo.getFriendRank() == 1) {
                    streamInfo.setFriendRank(0)
                    streamInfo.getPublisher().setFrCode(0)
                } else {
                    streamInfo.setFriendRank(1)
                    streamInfo.getPublisher().setFrCode(1)
                }
                val isFollowing = streamInfo.getFriendRank() == 1
                (owner as LiveStreamDispatcher).onResult(isFollowing)
                val chatContent = json.optString("chat_content")
                var messageText: String = chatContent
                // An empty chat_content falls back to a string resource.
                if (chatContent.length == 0) {
                    messageText = component.getString(2131952040)
                }
                val agentJson = json.optJSONObject("c2_admin")
                val jsonObject: JSONObject = agentJson ?: JSONObject()
                // The c2_admin object becomes the message author only when user_id, username and
                // url are all non-blank. Otherwise, including when the object is missing, a
                // profile named "C2" with no id or photo is used.
                if (jsonObject.length() > 0) {
                    val agentProfile = Profile()
                    val userId = jsonObject.optString("user_id")
                    val displayName = jsonObject.optString("username")
                    val photoUrl = jsonObject.optString("url")
                    if (!userId.isBlank() && !displayName.isBlank() && !photoUrl.isBlank()) {
                        val user = agentProfile.user
                        user.userId = userId
                        agentProfile.user.displayName = displayName
                        agentProfile.user.photoUrl = photoUrl
                        LiveStreamService.sendTextMessage(component, sender, agentProfile, messageText)
                        return
                    }
                }
                val fallbackProfile = Profile()
                fallbackProfile.user.displayName = "C2"
                LiveStreamService.sendTextMessage(component, sender, fallbackProfile, messageText)
            }
        }
    }
}
