package billing

import actions.PurchaseAction
import callback.ActionCallback
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2

/**
 * Runs when the battle gift sheet's billing connection is ready (BillingManager.readyCallback): looks up the
 * user's unconsumed coin purchases so they get deposited (LiveStreamGiftFragment2.startBillingFlow).
 */
class BillingConnectionCallback(val fragment: LiveStreamGiftFragment2, val kind: Int) : ActionCallback {
    override fun invoke() {
        fragment.purchaseController.getManager().queryPurchases(PurchaseAction(fragment, false, 0, "", kind))
    }
}
