/*
 * Runs after a store purchase that matches a special gift has been consumed. On success it first
 * passes the purchase, amount and order id to logFailedPurchase when shouldDeposit is true. It
 * then posts the purchase parameters to bank/deposit_gift and hands the reply, with the matched
 * gift, to SpecialGiftPurchaseCallback. On failure it only passes the error code to
 * handleGiftPurchaseError.
 */
package co.renletia.c2live.livestream1.gift

import app.api.ApiRequest
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

class DepositPurchaseCallback(
    private val shouldDeposit: Boolean,
    private val fragment: LiveStreamGiftFragment,
    private val amount: Int,
    private val orderId: String,
    private val giftList: Ref.ObjectRef<Any>,
    private val giftIndex: Int
) : PurchaseCallback {

    override fun onSuccess(o: Any?) {
        val purchase = o as Purchase
        val amountInt = amount
        val purchaseVal = purchase
        val orderIdVal = orderId
        
        if (shouldDeposit) {
            LiveStreamGiftFragment.logFailedPurchase(fragment, purchaseVal, amountInt, orderIdVal)
        }
        
        // giftIndex must index the same list that PurchaseQueryCallback scanned; the shared Ref
        // gives both classes the same list object.
        val giftItem = (giftList.element as List<LiveStreamSpecialGift>)[giftIndex]
        val bodyMap = LiveStreamGiftFragment.purchaseToParams(purchaseVal)
        
        val apiRequest = ApiRequest(fragment.context)
        apiRequest.sendRequest("bank/deposit_gift", "POST", "User", bodyMap, 
            SpecialGiftPurchaseCallback(1, fragment, giftItem, purchaseVal, bodyMap)
        )
    }

    override fun onFailure(o: Any?, code: Int, msg: String) {
        val purchase = o as Purchase
        LiveStreamGiftFragment.handleGiftPurchaseError(fragment, code)
    }
}
