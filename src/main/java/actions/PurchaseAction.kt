package actions

import app.gift.model.GiftProduct
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.gift.PurchaseDepositHandler
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase

/**
 * Answer of BillingManager.queryPurchases for the battle gift sheet: consumes the first owned coin pack that was
 * not deposited yet (PurchaseDepositHandler then deposits it, telling the user about [responseCode]/[message]
 * when [notifyUser]); with none, the purchase spinner stops and billing disconnects.
 */
class PurchaseAction(
    val fragment: LiveStreamGiftFragment2,
    val notifyUser: Boolean,
    val responseCode: Int,
    val message: String?,
    val kind: Int
) : PurchaseCallback {

    override fun onSuccess(result: Any?) {
        val purchases = result as List<*>?
        if (!purchases.isNullOrEmpty()) {
            for (index in fragment.coinItems.indices) {
                for (item in purchases) {
                    val purchase = item as Purchase
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        purchase.products[0] == (fragment.coinItems[index] as GiftProduct).id) {
                        fragment.purchaseController.getManager().consumePurchase(
                            purchase,
                            PurchaseDepositHandler(notifyUser, fragment, responseCode, message ?: "", index, 0)
                        )
                        return
                    }
                }
            }
        }
        fragment.setLoading(false)
        fragment.purchaseController.getManager().disconnect()
    }

    override fun onFailure(result: Any?, code: Int, message: String?) {
        fragment.setLoading(false)
        fragment.purchaseController.getManager().disconnect()
    }
}
