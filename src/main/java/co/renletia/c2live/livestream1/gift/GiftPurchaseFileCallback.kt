/*
 * Forwards a file path to FileManager.handleResponse with a PurchaseCoinCallback for the given
 * coin item, purchase and purchase map. The action code is inverted on the way through: action 0
 * produces a PurchaseCoinCallback with code 1, and any other action produces code 0.
 */
package co.renletia.c2live.livestream1.gift

import app.gift.model.GiftProduct as CoinItem
import co.renletia.c2live.msb.FileManager.FileManager
import com.android.billingclient.api.Purchase
import app.api.ResultCallback2
import java.util.TreeMap

class GiftPurchaseFileCallback(
    private val action: Int,
    private val purchaseFlow: CoinItem,
    private val fragment: LiveStreamGiftFragment,
    private val purchase: Purchase?,
    private val purchaseMap: TreeMap<*, *>?
) : ResultCallback2 {

    override fun onResponse(path: String) {

        when (action) {
            0 -> {
                // Both branches require a non-null purchase, since purchase!! throws otherwise.
                // purchaseMap is passed on as it is and may be null.
                FileManager.handleResponse(
                    fragment.context,
                    path,
                    PurchaseCoinCallback(
                        1,
                        purchaseFlow,
                        fragment,
                        purchase!!,
                        purchaseMap
                    )
                )
            }
            else -> {
                FileManager.handleResponse(
                    fragment.context,
                    path,
                    PurchaseCoinCallback(
                        0,
                        purchaseFlow,
                        fragment,
                        purchase!!,
                        purchaseMap
                    )
                )
            }
        }
    }
}
