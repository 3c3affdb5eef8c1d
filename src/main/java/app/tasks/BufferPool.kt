package app.tasks

import app.api.ResultCallback2
import app.callbacks.ResponseHandler
import app.account.MoreFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase

/**
 * A small reply holder that carries its [owner] and one [value] into the step that handles the reply:
 * kind 2 = MoreFragment's content-filter update (`user/update` reply, [value] = the filter sent),
 * kind 6 = a gift-panel coin pack left unconsumed was consumed ([value] = its index in the gift items):
 * credit it on the server.
 */
class BufferPool(
    @JvmField val owner: Any?,
    @JvmField val value: Int,
    @JvmField val kind: Int,
) : ResultCallback2, PurchaseCallback {

    override fun onResponse(response: String?) {
        when (kind) {
            2 -> {
                val fragment = owner as MoreFragment
                fragment.filterRequested = false
                FileManager.handleResponse(fragment.hostContext, response, ResponseHandler(this, 11))
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val fragment = owner as LiveStreamGiftFragment2
        val purchase = result as? Purchase
        val item = fragment.giftItems.getOrNull(value)
        if (purchase == null || item == null) {
            fragment.setPurchaseLoading(false)
            return
        }
        LiveStreamGiftFragment2.depositPurchase(fragment, purchase, item)
    }

    override fun onFailure(result: Any?, code: Int, message: String?) {
        LiveStreamGiftFragment2.handlePurchaseError(owner as LiveStreamGiftFragment2, code)
    }
}
