package co.renletia.c2live.livestream1.gift

import android.os.Handler
import app.gift.model.GiftProduct
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.purchases.BillingListener

// Accessor forms the battle gift panel's callbacks call on LiveStreamGiftFragment2 (getter-style names of its
// properties, and the stream/base-fragment aliases). Extensions, so the fragment's own JVM getters stay as they are.

/** The stream the panel belongs to (LiveStreamBaseFragment.getStreamInfo()). */
fun LiveStreamGiftFragment2.currentStream(): LiveStreamInfo = getStreamInfo()

fun LiveStreamGiftFragment2.getCurrentStream(): LiveStreamInfo = getStreamInfo()

fun LiveStreamGiftFragment2.getProfile(): Profile = profile

fun LiveStreamGiftFragment2.getUiHandler(): Handler = uiHandler

fun LiveStreamGiftFragment2.getBattleState(): GiftPositionListener? = battleState

fun LiveStreamGiftFragment2.getGiftItems(): ArrayList<GiftProduct> = giftItems

fun LiveStreamGiftFragment2.getPurchaseController(): BillingListener = purchaseController

/** Whether the panel can no longer be updated (screen finishing/destroyed or view gone). */
fun LiveStreamGiftFragment2.isDetachedOrFinishing(): Boolean = isHostDestroyed() || isViewDestroyed()

/** The sheet as the panel's callbacks read it (`getBinding()!!.content.x`): see [GiftSheetViews]. */
fun LiveStreamGiftFragment2.getBinding(): GiftSheetViews? = binding?.let { GiftSheetViews(it) }

/** Whether a purchase may not start / its result may not be shown now (the activity is finishing). */
fun co.renletia.c2live.livestream1.LiveStreamActivity.isPurchasing(): Boolean = isBusy()

/** The id of the view that holds the activity's fragments. */
fun co.renletia.c2live.features.standalone.BaseActivity.fragmentContainerId(): Int = getDefaultValue()

/** The stream's RTC channel: its publisher's channel name. */
fun LiveStreamInfo.channelName(): String = publisher.channelName

/** Icon of a coin amount / coin pack (the four coin drawables by size). */
fun coinDrawableRes(count: Int): Int = when {
    count < 1000 -> co.renletia.c2live.R.drawable.ic_coin_1
    count < 5000 -> co.renletia.c2live.R.drawable.ic_coin_2
    count < 20000 -> co.renletia.c2live.R.drawable.ic_coin_3
    else -> co.renletia.c2live.R.drawable.ic_coin_4
}

/** Told (Pair(code, message)) when sending a gift from the battle panel fails. */
fun interface GiftErrorListener {
    fun onErrorReceived(error: Pair<*, *>)
}
