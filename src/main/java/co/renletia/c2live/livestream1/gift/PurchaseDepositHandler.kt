/*
 * Routes the result of a coin purchase back to one of two gift fragments and then records the
 * purchase with the server. The mode chosen at construction picks the fragment type: 0 means
 * LiveStreamGiftFragment2 and any other value means LiveStreamGiftFragment, with owner cast to
 * that type on every use. On success the purchase may first go to the fragment's processPurchase.
 * The coin item at index and the purchase's deposit parameters are then POSTed to bank/deposit,
 * and a fragment-specific callback handles the reply.
 */
package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import app.gift.model.GiftProduct as CoinItem
import app.api.ApiClient as LiveAppServicesHelper

class PurchaseDepositHandler : PurchaseCallback {
    /**
     * Selects the fragment branch in both callbacks, so it must agree with the runtime type of
     * owner; if it does not, the casts throw ClassCastException.
     */
    val mode: Int
    /**
     * Held as Any even though the constructor only accepts a LiveStreamBaseFragment, which is why
     * each use casts it again.
     */
    val owner: Any
    /**
     * The constructor only ever stores a String here, and onSuccess casts it back to String before
     * handing it to processPurchase.
     */
    val payload: Any
    var position: Int
    /**
     * When false, processPurchase is skipped, but the deposit request is still sent.
     */
    var flag: Boolean = false
    /**
     * Position of the bought item in the owner's coinItems list; an index outside that list throws
     * only later, when onSuccess runs.
     */
    var index: Int = 0

    constructor(
        flag: Boolean,
        fragment: LiveStreamBaseFragment,
        position: Int,
        payload: String,
        index: Int,
        mode: Int
    ) {
        this.mode = mode
        this.flag = flag
        this.owner = fragment
        this.position = position
        this.payload = payload
        this.index = index
    }

    /**
     * Only the billing response code is forwarded; the purchase and errorMessage are dropped.
     */
    override fun onFailure(purchase: Any?, billingResponseCode: Int, errorMessage: String?) {
        when (mode) {
            0 -> LiveStreamGiftFragment2.onPurchaseFailed(owner as LiveStreamGiftFragment2, billingResponseCode)
            else -> LiveStreamGiftFragment.onPurchaseFailed(owner as LiveStreamGiftFragment, billingResponseCode)
        }
    }

    override fun onSuccess(purchase: Any?) {
        when (mode) {
            0 -> {
                // Smart-casts purchase for the rest of the branch, so a null or non-Purchase value
                // throws here before anything is sent.
                purchase as Purchase
                if (flag) {
                    // Runs before the deposit parameters are built, so its effects on the fragment
                    // come first.
                    LiveStreamGiftFragment2.processPurchase(
                        (owner as LiveStreamGiftFragment2),
                        purchase,
                        position,
                        payload as String
                    )
                }
                val coinItem =
                    (owner as LiveStreamGiftFragment2).coinItems[index] as CoinItem
                val map = LiveStreamGiftFragment2.buildDepositParams(purchase)
                // Both branches send the same endpoint, verb and target with the same kind of map.
                // They differ only in the fragment type and the reply callback; this one gets the
                // fragment, map, coin item, purchase and a trailing 1.
                LiveAppServicesHelper((owner as LiveStreamGiftFragment2).requestContext)
                    .sendRequest(
                        "bank/deposit",
                        "POST",
                        "User",
                        map,
                        GiftPurchaseCallback(
                            (owner as LiveStreamGiftFragment2),
                            map,
                            coinItem,
                            purchase,
                            1
                        )
                    )
            }

            else -> {
                purchase as Purchase
                if (flag) {
                    LiveStreamGiftFragment.processPurchase(
                        (owner as LiveStreamGiftFragment),
                        purchase,
                        position,
                        payload as String
                    )
                }
                val coinItem =
                    (owner as LiveStreamGiftFragment).coinItems[index] as CoinItem
                val map2 = LiveStreamGiftFragment.buildDepositParams(purchase)

                LiveAppServicesHelper((owner as LiveStreamGiftFragment).requestContext)
                    .sendRequest(
                        "bank/deposit",
                        "POST",
                        "User",
                        map2,
                        GiftPurchaseFileCallback(
                            0,
                            coinItem,
                            (owner as LiveStreamGiftFragment),
                            purchase,
                            map2
                        )
                    )
            }
        }
    }
}
