package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.host.HostGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase

/**
 * A special-gift purchase left unconsumed was consumed: bank the gift on the server with
 * `bank/deposit_gift`. [owner] is the viewer gift panel ([mode] 3) or the host gift panel (4);
 * [gifts] [index] is the special gift bought.
 */
class SpecialGiftConsumeCallback(
    private val owner: Any,
    private val gifts: List<*>,
    private val index: Int,
    private val mode: Int,
) : PurchaseCallback {
    override fun onSuccess(result: Any?) {
        val purchase = result as? Purchase
        val gift = gifts.getOrNull(index) as? LiveStreamSpecialGift
        if (mode == 4) {
            val host = owner as HostGiftFragment
            if (purchase == null || gift == null || host.isViewDestroyed()) {
                host.notifyLoading(false)
                return
            }
            HostGiftFragment.depositGiftPurchase(host, purchase, gift)
        } else {
            val fragment = owner as LiveStreamGiftFragment
            if (purchase == null || gift == null || fragment.isDestroyed()) {
                fragment.setPurchaseLoading(false)
                return
            }
            LiveStreamGiftFragment.depositSpecialGift(fragment, purchase, gift)
        }
    }

    override fun onFailure(result: Any?, code: Int, message: String?) {
        if (mode == 4) HostGiftFragment.handlePurchaseError(owner as HostGiftFragment, code)
        else LiveStreamGiftFragment.handleGiftPurchaseError(owner as LiveStreamGiftFragment, code)
    }
}
