/*
 * Consumes the result of consuming a special-gift purchase: on success it reports the purchase to
 * the bank/deposit_gift endpoint, and on failure it hands the billing status to the fragment's
 * error handling.
 */
package co.renletia.c2live.livestream1.host

import app.api.ApiRequest
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback

import com.android.billingclient.api.Purchase

import kotlin.jvm.internal.Ref

class DepositGiftCallback(
    private val deposit: Boolean,
    private val host: HostGiftFragment,
    private val position: Int,
    private val productId: String,
    private val gifts: Ref.ObjectRef<List<LiveStreamSpecialGift>>,
    private val index: Int,
) : PurchaseCallback {

    override fun onSuccess(o: Any?) {
        // The cast throws ClassCastException if the manager delivers anything other than a
        // Purchase.
        o as Purchase
        if (deposit)
            HostGiftFragment.logFailedPurchase(host, o, position, productId)
        // The gift is read through the shared Ref at call time, using the index where
        // PurchaseQueryCallback found the match.
        val giftItem = gifts.element[index]
        val params = HostGiftFragment.buildPurchaseLog(o)
        // The same params map is passed on to SpecialGiftPurchaseCallback.
        ApiRequest(host.context).sendRequest("bank/deposit_gift", "POST", "User", params, SpecialGiftPurchaseCallback(
            1, host, giftItem, o, params))
    }

    override fun onFailure(o: Any?, status: Int, message: String?) {
        o as Purchase
        HostGiftFragment.handlePurchaseError(host, status)
    }
}
