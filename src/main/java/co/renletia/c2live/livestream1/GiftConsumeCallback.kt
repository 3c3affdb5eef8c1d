package co.renletia.c2live.livestream1

import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import network.ResponseCallback

import org.json.JSONObject

class GiftConsumeCallback(
    val service: LiveStreamService,
    val gift: LiveStreamSpecialGift,
    val transactionId: String,
    val sentByViewer: Boolean
) : ResponseCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        val params = linkedMapOf<String, Any?>(
            "action" to "live_stream/consume_gift",
            "channel_name" to service.streamInfo.channelName,
            "transaction_id" to transactionId
        )
        LiveStreamService.logApiEvent(service, params)
        service.cameraFlagP = false
        val svc = service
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

        val checkedGift = LiveStreamSpecialGift()
        val giftResponse = response.optJSONObject("gift")
        if (giftResponse != null) {
            if (!giftResponse.isNull("id")) {
                checkedGift.id = CommonUtils.parseInt(0, giftResponse.opt("id"))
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
                checkedGift.likes = CommonUtils.parseLong(0L, giftResponse.opt("likes"))
            }
            if (!giftResponse.isNull("gp_item_id")) {
                checkedGift.setGiftItemId(giftResponse.optString("gp_item_id"))
                if (checkedGift.giftItemId.isBlank()) {
                    checkedGift.giftItemId = ""
                }
            }
        }

        if (checkedGift.name.isNullOrEmpty() || checkedGift.giftItemId.isEmpty() || checkedGift.giftItemId != gift.giftItemId) {
            svc.battleListener?.showGiftBanner(gift)
            return
        }

        gift.id = checkedGift.id
        gift.name = checkedGift.name
        gift.giftItemName = checkedGift.giftItemName
        gift.article = checkedGift.article
        if (LiveStreamService.getLiveStreamHelper().isLoveBombGift(checkedGift)) {
            if (checkedGift.likes < 0L) {
                checkedGift.likes = 0L
            }
            gift.likes = checkedGift.likes
            gift.likeCount = checkedGift.likes + service.streamInfo.likes
            svc.battleListener?.removeSpecialGift(gift)
        } else if (LiveStreamService.getLiveStreamHelper().isMultiplierGift(gift)) {
            if (!response.isNull("multipliers")) {
                val multipliersResponse = response.optJSONObject("multipliers")
                val oldGiftTime = service.streamInfo.likeCount
                val likesTime = service.streamInfo.giftCount
                if (multipliersResponse != null) {
                    if (!multipliersResponse.isNull("2x")) {
                        val t2x = multipliersResponse.optJSONObject("2x")
                        if (t2x != null) {
                            service.streamInfo.likeCount = CommonUtils.parseLong(0L, t2x.opt("ttl"))
                        }
                        if (service.streamInfo.likeCount < 1L) {
                            service.streamInfo.likeCount = 0L
                        }
                    }
                    if (!multipliersResponse.isNull("5x")) {
                        val t5x = multipliersResponse.optJSONObject("5x")
                        if (t5x != null) {
                            service.streamInfo.giftCount = CommonUtils.parseLong(0L, t5x.opt("ttl"))
                        }
                        if (service.streamInfo.giftCount < 1L) {
                            service.streamInfo.giftCount = 0L
                        }
                    }
                }
                if (LiveStreamService.getLiveStreamHelper().isMultiplier2x(gift)) {
                    val multiplierTimer = ProfileConstants.multiplier2xTimer
                    if (multiplierTimer.isRunning) {
                        multiplierTimer.remainingSeconds = service.streamInfo.likeCount
                        multiplierTimer.lastTickAt = -1L
                        multiplierTimer.restart(0L)
                    } else {
                        multiplierTimer.remainingSeconds = service.streamInfo.likeCount
                        multiplierTimer.lastTickAt = -1L
                        multiplierTimer.start(0L)
                    }
                    svc.battleListener?.showSpecialGift(gift, oldGiftTime < 1L)
                } else if (LiveStreamService.getLiveStreamHelper().isMultiplier5x(gift)) {
                    val multiplierTimer = ProfileConstants.multiplier5xTimer
                    if (multiplierTimer.isRunning) {
                        multiplierTimer.remainingSeconds = service.streamInfo.giftCount
                        multiplierTimer.lastTickAt = -1L
                        multiplierTimer.restart(0L)
                    } else {
                        multiplierTimer.remainingSeconds = service.streamInfo.giftCount
                        multiplierTimer.lastTickAt = -1L
                        multiplierTimer.start(0L)
                    }
                    svc.battleListener?.queueGift(gift, likesTime < 1L)
                }
            }
        } else if (LiveStreamService.getLiveStreamHelper().isSpotlightGift(gift)) {
            val oldTTL = service.streamInfo.totalViews
            if (!response.isNull("spotlight_seconds_remaining")) {
                service.streamInfo.totalViews = CommonUtils.parseLong(0L, response.opt("spotlight_seconds_remaining"))
            }
            if (service.streamInfo.totalViews < 1L) {
                service.streamInfo.totalViews = 0L
            }
            val spotlightTimer = ProfileConstants.viewsCache
            if (spotlightTimer.isRunning) {
                spotlightTimer.remainingSeconds = service.streamInfo.totalViews
                spotlightTimer.lastTickAt = -1L
                spotlightTimer.restart(0L)
            } else {
                spotlightTimer.remainingSeconds = service.streamInfo.totalViews
                spotlightTimer.lastTickAt = -1L
                spotlightTimer.start(0L)
            }
            svc.battleListener?.playGiftEffect(gift, oldTTL < 1L)
            if (oldTTL < 1L) {
                LiveStreamService.getLiveStreamHelper().addRecentStream(service.streamInfo)
            }
        }
        if (LiveStreamService.getLiveStreamHelper().isLoveBombGift(gift)) {
            service.applyLoveBombGift(gift, false)
        } else if (LiveStreamService.getLiveStreamHelper().isMultiplierGift(gift)) {
            service.applyMultiplierGift(gift, false)
        } else if (LiveStreamService.getLiveStreamHelper().isSpotlightGift(gift)) {
            service.applySpotlightGift(gift, false)
        }
        if (sentByViewer) {
            if (gift.chatStream.isValid) {
                val vipProfile = service.profile
                gift.chatStream.vipLevel = vipProfile.vip
                gift.chatStream.badge = vipProfile.user.badge
                gift.chatStream.briroMex = vipProfile.briroMex
                svc.chatMessages.add(0, gift.chatStream)
                svc.battleListener?.addSpecialGift(gift)
            }
        } else if (gift.chatStream.isValid) {
            svc.battleListener?.addSpecialGift(gift)
        }
        if (svc.pendingGifts.isNotEmpty()) {
            val nextGift = svc.pendingGifts.values.first()
            val nextFlag = svc.pendingFlags.values.first()
            svc.consumeGift(nextGift, nextFlag)
        }
    }

    override fun onFailure(response: JSONObject?, statusCode: Int, error: String?) {
        val params = linkedMapOf<String, Any?>(
            "action" to "live_stream/consume_gift",
            "status_code" to statusCode,
            "channel_name" to service.streamInfo.channelName,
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
