package co.renletia.c2live.livestream1.host

import callback.ActionCallback
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

/**
 * Runs once the billing connection of the host gift panel is ready: [mode] 7 looks up the special
 * gift's Play product (the billing flow is launched when its details arrive).
 */
class GiftReadyAction(
    private val mode: Int,
    private val fragment: HostGiftFragment,
    private val gift: LiveStreamSpecialGift,
) : ActionCallback {
    override fun invoke() {
        if (fragment.isHostDestroyed()) return
        when (mode) {
            7 -> fragment.getPurchaseHolder().getManager().queryProductDetails(gift.giftItemId)
            else -> HostGiftFragment.refreshGiftPanel(fragment)
        }
    }
}
