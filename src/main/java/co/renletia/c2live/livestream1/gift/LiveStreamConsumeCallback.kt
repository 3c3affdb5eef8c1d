package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase

/**
 * A coin pack purchase left unconsumed (found by a purchases query) was consumed: credit it on the
 * server with `bank/deposit`. [index] is the coin pack in [LiveStreamGiftFragment.coinItems].
 */
class LiveStreamConsumeCallback(
    private val fragment: LiveStreamGiftFragment,
    private val index: Int,
    private val mode: Int,
) : PurchaseCallback {
    override fun onSuccess(result: Any?) {
        val purchase = result as? Purchase
        if (purchase == null || fragment.isDestroyed() || index !in fragment.coinItems.indices) {
            fragment.setPurchaseLoading(false)
            return
        }
        LiveStreamGiftFragment.depositPurchase(fragment, purchase, fragment.coinItems[index])
    }

    override fun onFailure(result: Any?, code: Int, message: String?) {
        LiveStreamGiftFragment.handlePurchaseError(fragment, code)
    }
}
