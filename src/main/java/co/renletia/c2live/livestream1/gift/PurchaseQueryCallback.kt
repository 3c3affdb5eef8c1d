/*
 * Receives the result of a purchase query. If a completed purchase matches a special gift in the
 * gift store, it consumes that purchase and hands the next step to DepositPurchaseCallback. If
 * nothing matches, the list is null or empty, or the query fails, it sets the purchase panel back
 * to idle and disconnects the billing manager.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

class PurchaseQueryCallback(
    private val fragment: LiveStreamGiftFragment,
    private val shouldDeposit: Boolean,
    private val amount: Int,
    private val orderId: String
) : PurchaseCallback {

    override fun onSuccess(o: Any?) {
        val pList = o as List<Purchase>?
        
        if (!pList.isNullOrEmpty()) {
            // The gift list sits in a Ref so that DepositPurchaseCallback reads the same list
            // object, indexed with the i found here.
            val giftList = Ref.ObjectRef<Any>()
            giftList.element = LiveStreamBaseFragment.getGiftStore().specialGifts
            val size = (giftList.element as List<LiveStreamSpecialGift>).size

            // Gifts form the outer loop, so store order wins: with gifts [A, B] and purchases [B,
            // A], A is consumed. Only the first product of each purchase is compared, purchases
            // that are not yet in the PURCHASED state are skipped, and at most one purchase is
            // consumed per call.
            for (i in 0 until size) {
                val innerSize = pList.size
                for (j in 0 until innerSize) {
                    val p = pList[j]
                    if (p.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        p.products[0] == (giftList.element as List<LiveStreamSpecialGift>)[i].giftItemId
                    ) {
                        val consumeCallback = DepositPurchaseCallback(shouldDeposit, fragment, amount, orderId, giftList, i)
                        fragment.purchaseController.getManager().consumePurchase(p, consumeCallback)
                        return
                    }
                }
            }

            // No purchase matches a special gift: fall back to the idle state
            fragment.setPurchaseLoading(false)
            fragment.updateSpecialPurchasePanel()
            fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
            fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
            // Only these idle paths disconnect the manager; the consume path above returns with it
            // still connected.
            fragment.purchaseController.getManager().disconnect()
            return
        }

        // No purchases returned: fall back to the idle state
        fragment.setPurchaseLoading(false)
        fragment.updateSpecialPurchasePanel()
        fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
        fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
        fragment.purchaseController.getManager().disconnect()
    }

    override fun onFailure(o: Any?, i: Int, msg: String) {
        fragment.setPurchaseLoading(false)
        fragment.updateSpecialPurchasePanel()
        fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
        fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
        fragment.purchaseController.getManager().disconnect()
    }
}
