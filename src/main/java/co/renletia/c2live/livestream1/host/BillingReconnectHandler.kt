package co.renletia.c2live.livestream1.host

import callback.ActionCallback

/**
 * Runs once the billing connection of the host gift panel is back: looks again for owned special-gift
 * purchases that still have to be banked.
 */
class BillingReconnectHandler(private val fragment: HostGiftFragment) : ActionCallback {
    override fun invoke() {
        if (fragment.isHostDestroyed()) return
        fragment.getPurchaseHolder().getManager().queryPurchases(PurchaseQueryCallback(fragment, true, 0, ""))
    }
}
