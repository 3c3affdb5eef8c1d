package co.renletia.c2live.livestream1.gift

import app.gift.model.GiftProduct
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

// Names the gift panels' callbacks use for gift/product fields (getter forms and older field names).

fun GiftProduct.getId(): String = id

fun GiftProduct.getPrice(): Double = price

/** A special gift's settings as a whole (what [LiveStreamSpecialGift.copyFrom] copies). */
val LiveStreamSpecialGift.attributes: SpecialGiftAttributes
    get() = SpecialGiftAttributes(this)

class SpecialGiftAttributes(val gift: LiveStreamSpecialGift) {
    /** Takes over [other]'s settings. */
    fun update(other: SpecialGiftAttributes) {
        if (other.gift !== gift) gift.copyFrom(other.gift)
    }
}

/** Logs a bank reply ([params]) with the purchase's parameters, whatever map type the caller holds them in. */
fun app.analytics.AnalyticsLogger.logPurchase(params: LinkedHashMap<String, String>, purchase: java.util.TreeMap<*, *>?) =
    log(params, purchase ?: java.util.TreeMap<String, Any>())

fun co.renletia.c2live.livestream1.LiveStreamService.getStreamInfo(): co.renletia.c2live.livestream1.model.LiveStreamInfo =
    streamInfo

/** Tells the stream's channel that [gift] was sent to [toUserId] (LiveStreamService.sendGift). */
fun co.renletia.c2live.livestream1.LiveStreamService.sendGiftMessage(
    gift: co.renletia.c2live.livestream1.model.LiveStreamGift, toUserId: String, channelName: String,
    sessionKey: String = "", rate: Float = 0f
) = co.renletia.c2live.livestream1.LiveStreamService.sendGift(this, gift, channelName, sessionKey, null, rate, toUserId, 0)

/** A lucky/random gift was sent: the channel is told about the sent gift (its winner fields filled from the reply). */
fun co.renletia.c2live.livestream1.LiveStreamService.sendLuckyGift(
    gift: co.renletia.c2live.livestream1.model.LiveStreamGift, winningGift: co.renletia.c2live.livestream1.model.LiveStreamGift,
    toUserId: String, channelName: String, sessionKey: String, rate: Float
) = co.renletia.c2live.livestream1.LiveStreamService.sendGift(this, gift, channelName, sessionKey, winningGift, rate, toUserId, 0)

// The page-dots adapter as the gift scroll listener names its state.
fun DotsAdapter.getAllScaled(): Boolean = isAtStart

fun DotsAdapter.setAllScaled(scaled: Boolean) {
    isAtStart = scaled
}

fun DotsAdapter.getPageCount(): Int = pageCount

fun DotsAdapter.setCenterPosition(position: Int) {
    firstVisibleItem = position
}

fun DotsAdapter.setFocusIndex(position: Int) {
    lastVisibleItem = position
}

/** The user's VIP level (Profile.vip). */
val co.renletia.c2live.features.profile.model.Profile.vipLevel: Int
    get() = vip

/** The web page the VIP link opens (WebFragment.url). */
fun co.renletia.c2live.features.standalone.WebFragment.setUrl(url: String) {
    this.url = url
}

/** Same as StreamArrowBorderView.setBorderColor. */
fun co.renletia.c2live.views.StreamArrowBorderView.setPaintColor(color: Int) = setBorderColor(color)

// Getter/setter forms of the stream's friend state (LiveStreamInfo.friendRank, Profile.frCode).
fun co.renletia.c2live.livestream1.model.LiveStreamInfo.getFriendRank(): Int = friendRank

fun co.renletia.c2live.livestream1.model.LiveStreamInfo.setFriendRank(rank: Int) {
    friendRank = rank
}

fun co.renletia.c2live.features.profile.model.Profile.setFrCode(code: Int) {
    frCode = code
}
