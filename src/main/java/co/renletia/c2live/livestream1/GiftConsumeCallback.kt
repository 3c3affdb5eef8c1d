/*
 * Handles the server's reply to consuming one special gift on a live stream. On success it logs
 * the call, drops the gift from the service's pending queue and updates the wallet. It then checks
 * the returned sender and gift against the local gift, and any missing or mismatched data only
 * shows a gift banner. A verified gift is updated, its love-bomb, multiplier or spotlight effect
 * is applied through shared timers and stream counters, and it is posted to the chat. Success and
 * error both end by starting consumption of the next pending gift.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import app.listeners.ResponseCallback

import org.json.JSONObject

/**
 * sentByViewer decides whether a valid gift is stamped with the local profile and inserted into
 * chatMessages, or only shown as a special gift.
 */
class GiftConsumeCallback(
    val service: LiveStreamService,
    val gift: LiveStreamSpecialGift,
    val transactionId: String,
    val sentByViewer: Boolean
) : ResponseCallback {

    /**
     * The bookkeeping (log, flag reset, queue removal, consume mark and wallet refresh) runs
     * before any validation, so even a rejected reply removes the gift from the queue.
     */
    override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
        val params = linkedMapOf<String, Any?>(
            "action" to "live_stream/consume_gift",
            "channel_name" to service.streamInfo.getChannelName(),
            "transaction_id" to transactionId
        )
        LiveStreamService.logApiEvent(service, params)
        service.cameraFlagP = false
        val svc = service
        // Both maps are keyed by the gift's transaction id and are removed together, so their
        // values stay paired for the queue step at the end.
        if (service.pendingGifts.isNotEmpty()) {
            svc.pendingGifts.remove(gift.transactionId)
            svc.pendingFlags.remove(gift.transactionId)
        }
        BankHelper.helper.markConsumed(gift.id.toString(), transactionId)
        BankHelper.helper.refreshWallet(response, true)
        if (response == null) {
            svc.battleListener?.showGiftBanner(gift)
            return
        }

        val senderResponse = response.optJSONObject("sender")
        var userId = senderResponse?.optString("user_id")
        var userName = senderResponse?.optString("username")
        var userAvatar = senderResponse?.optString("avatar")

        // Blank or missing sender fields become empty strings. The avatar may stay empty, but an
        // empty id or name falls back to the plain banner.
        if (userId.isNullOrBlank()) userId = ""
        if (userName.isNullOrBlank()) userName = ""
        if (userAvatar.isNullOrBlank()) userAvatar = ""

        if (userId.isEmpty() || userName.isEmpty()) {
            svc.battleListener?.showGiftBanner(gift)
            return
        }

        gift.chatStream.userId = userId
        gift.chatStream.userName = userName
        gift.chatStream.userPhoto = userAvatar

        // The server's gift is parsed into a fresh object, so nothing on the local gift changes
        // until it passes the check below. Fields that are absent or null in the JSON keep the new
        // object's defaults.
        val checkedGift = LiveStreamSpecialGift()
        val giftResponse = response.optJSONObject("gift")
        if (giftResponse != null) {
            if (!giftResponse.isNull("id")) {
                checkedGift.id = CommonUtils.toInt(0, giftResponse.opt("id"))
            }
            if (!giftResponse.isNull("name")) {
                checkedGift.name = giftResponse.optString("name")
                if (checkedGift.name.isBlank()) {
                    checkedGift.name = ""
                }
                checkedGift.giftItemName = checkedGift.name
            }
            if (!giftResponse.isNull("article")) {
                checkedGift.article = giftResponse.optString("article")
                if (checkedGift.article.isBlank()) {
                    checkedGift.article = ""
                }
            }
            if (!giftResponse.isNull("likes")) {
                checkedGift.likes = CommonUtils.toLong(0L, giftResponse.opt("likes"))
            }
            if (!giftResponse.isNull("gp_item_id")) {
                checkedGift.giftItemId = giftResponse.optString("gp_item_id")
                if (checkedGift.giftItemId.isBlank()) {
                    checkedGift.giftItemId = ""
                }
            }
        }

        // The reply is accepted only if it names the gift and its gp_item_id matches the local
        // one. For example, a local "a" against a returned "b" or "" shows the banner instead.
        if (checkedGift.name.isNullOrEmpty() || checkedGift.giftItemId.isEmpty() || checkedGift.giftItemId != gift.giftItemId) {
            svc.battleListener?.showGiftBanner(gift)
            return
        }

        gift.id = checkedGift.id
        gift.name = checkedGift.name
        gift.giftItemName = checkedGift.giftItemName
        gift.article = checkedGift.article
        // Likes are clamped at zero and added to the stream's like total. For example, 50 gift
        // likes on a stream with 1200 likes gives a likeCount of 1250.
        if (LiveStreamGiftStore.isLoveBombGift(checkedGift)) {
            if (checkedGift.likes < 0L) {
                checkedGift.likes = 0L
            }
            gift.likes = checkedGift.likes
            gift.likeCount = checkedGift.likes + service.streamInfo.likes
            svc.battleListener?.removeSpecialGift(gift)
        } else if (LiveStreamGiftStore.isMultiplierGift(gift)) {
            if (!response.isNull("multipliers")) {
                val multipliersResponse = response.optJSONObject("multipliers")
                // The old 2x and 5x remaining times are captured before they are overwritten. A
                // value under 1 then tells the listener that the multiplier was not active before
                // this gift.
                val oldGiftTime = service.streamInfo.likeCount
                val likesTime = service.streamInfo.giftCount
                if (multipliersResponse != null) {
                    if (!multipliersResponse.isNull("2x")) {
                        val t2x = multipliersResponse.optJSONObject("2x")
                        if (t2x != null) {
                            service.streamInfo.likeCount = CommonUtils.toLong(0L, t2x.opt("ttl"))
                        }
                        if (service.streamInfo.likeCount < 1L) {
                            service.streamInfo.likeCount = 0L
                        }
                    }
                    if (!multipliersResponse.isNull("5x")) {
                        val t5x = multipliersResponse.optJSONObject("5x")
                        if (t5x != null) {
                            service.streamInfo.giftCount = CommonUtils.toLong(0L, t5x.opt("ttl"))
                        }
                        if (service.streamInfo.giftCount < 1L) {
                            service.streamInfo.giftCount = 0L
                        }
                    }
                }
                if (LiveStreamGiftStore.isMultiplier2x(gift)) {
                    val multiplierTimer = ProfileConstants.matchCache
                    // The shared timer is reloaded with the new ttl and sign -1. A running timer
                    // gets tick(0), and an idle one gets start(0).
                    if (multiplierTimer.isRunning) {
                        multiplierTimer.accumulatedSeconds = service.streamInfo.likeCount
                        multiplierTimer.accumulatedSign = -1L
                        multiplierTimer.tick(0L)
                    } else {
                        multiplierTimer.accumulatedSeconds = service.streamInfo.likeCount
                        multiplierTimer.accumulatedSign = -1L
                        multiplierTimer.start(0L)
                    }
                    svc.battleListener?.showSpecialGift(gift, oldGiftTime < 1L)
                } else if (LiveStreamGiftStore.isMultiplier5x(gift)) {
                    val multiplierTimer = ProfileConstants.blockCache
                    if (multiplierTimer.isRunning) {
                        multiplierTimer.accumulatedSeconds = service.streamInfo.giftCount
                        multiplierTimer.accumulatedSign = -1L
                        multiplierTimer.tick(0L)
                    } else {
                        multiplierTimer.accumulatedSeconds = service.streamInfo.giftCount
                        multiplierTimer.accumulatedSign = -1L
                        multiplierTimer.start(0L)
                    }
                    svc.battleListener?.queueGift(gift, likesTime < 1L)
                }
            }
        } else if (LiveStreamGiftStore.isSpotlightGift(gift)) {
            // Spotlight keeps its remaining seconds in totalViews. When that value was under 1
            // before, the effect is flagged as new and the stream is added to the recent streams.
            val oldTTL = service.streamInfo.totalViews
            if (!response.isNull("spotlight_seconds_remaining")) {
                service.streamInfo.totalViews = CommonUtils.toLong(0L, response.opt("spotlight_seconds_remaining"))
            }
            if (service.streamInfo.totalViews < 1L) {
                service.streamInfo.totalViews = 0L
            }
            val spotlightTimer = ProfileConstants.viewsCache
            if (spotlightTimer.isRunning) {
                spotlightTimer.accumulatedSeconds = service.streamInfo.totalViews
                spotlightTimer.accumulatedSign = -1L
                spotlightTimer.tick(0L)
            } else {
                spotlightTimer.accumulatedSeconds = service.streamInfo.totalViews
                spotlightTimer.accumulatedSign = -1L
                spotlightTimer.start(0L)
            }
            svc.battleListener?.playGiftEffect(gift, oldTTL < 1L)
            if (oldTTL < 1L) {
                LiveStreamService.getLiveStreamHelper().addRecentStream(service.streamInfo)
            }
        }
        // After the UI updates, the matching service-side apply method runs with false for this
        // gift type.
        if (LiveStreamGiftStore.isLoveBombGift(gift)) {
            service.applyLoveBombGift(gift, false)
        } else if (LiveStreamGiftStore.isMultiplierGift(gift)) {
            service.applyMultiplierGift(gift, false)
        } else if (LiveStreamGiftStore.isSpotlightGift(gift)) {
            service.applySpotlightGift(gift, false)
        }
        // A viewer-sent gift is stamped with the local profile's VIP level, badge and briroMex and
        // inserted at the top of chatMessages; otherwise it is only shown. In both cases an
        // invalid chatStream is skipped.
        if (sentByViewer) {
            if (gift.chatStream.isValid()) {
                val vipProfile = service.profile
                gift.chatStream.vipLevel = vipProfile.vip
                gift.chatStream.badge = vipProfile.user.streamBadge
                gift.chatStream.briroMex = vipProfile.briroMex
                svc.chatMessages.add(0, gift.chatStream)
                svc.battleListener?.addSpecialGift(gift)
            }
        } else if (gift.chatStream.isValid()) {
            svc.battleListener?.addSpecialGift(gift)
        }
        // Consumption is chained: the first remaining value of each map becomes the next gift and
        // its flag, so each reply starts the next consume.
        if (svc.pendingGifts.isNotEmpty()) {
            val nextGift = svc.pendingGifts.values.first()
            val nextFlag = svc.pendingFlags.values.first()
            svc.consumeGift(nextGift, nextFlag)
        }
    }

    /**
     * On error the same queue bookkeeping runs and the status code is logged. It falls back to the
     * plain gift banner without touching the wallet or timers, then still moves on to the next
     * pending gift so one failure does not stall the queue.
     */
    override fun onError(raw: Any?, statusCode: Int, error: String?) { val response = raw as JSONObject?
        val params = linkedMapOf<String, Any?>(
            "action" to "live_stream/consume_gift",
            "status_code" to statusCode,
            "channel_name" to service.streamInfo.getChannelName(),
            "transaction_id" to transactionId
        )
        LiveStreamService.logApiEvent(service, params)
        val svc = service
        svc.cameraFlagP = false
        if (svc.pendingGifts.isNotEmpty()) {
            svc.pendingGifts.remove(gift.transactionId)
            svc.pendingFlags.remove(gift.transactionId)
        }
        svc.battleListener?.showGiftBanner(gift)
        if (svc.pendingGifts.isNotEmpty()) {
            val nextGift = svc.pendingGifts.values.first()
            val nextFlag = svc.pendingFlags.values.first()
            svc.consumeGift(nextGift, nextFlag)
        }
    }

}
