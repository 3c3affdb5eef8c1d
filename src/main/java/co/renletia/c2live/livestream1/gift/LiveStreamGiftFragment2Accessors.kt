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
