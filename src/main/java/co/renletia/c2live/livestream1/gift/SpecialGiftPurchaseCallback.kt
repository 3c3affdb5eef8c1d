/*
 * Forwards a file path to FileManager.handleResponse with a PurchaseSpecialGiftCallback for the
 * special gift and its purchase, keeping the action code: 0 stays 0, and any other value becomes
 * 1. Both branches require gift and purchase to be non-null, since the !! asserts throw otherwise.
 * purchaseMap is passed through and may be null.
 */
package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import com.android.billingclient.api.Purchase
import app.api.ResultCallback2
import java.util.TreeMap

class SpecialGiftPurchaseCallback(
    private val action: Int,
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamSpecialGift?,
    private val purchase: Purchase?,
    private val purchaseMap: TreeMap<*, *>?
) : ResultCallback2 {

    override fun onResponse(path: String) {

        when (action) {

            0 -> {
                FileManager.handleResponse(
                    fragment.context, path,
                    PurchaseSpecialGiftCallback(
                        0, fragment,
                        gift!!, purchase!!, purchaseMap
                    )
                )
            }
            else -> {
                FileManager.handleResponse(
                    fragment.context, path,
                    PurchaseSpecialGiftCallback(
                        1, fragment,
                        gift!!, purchase!!, purchaseMap
                    )
                )
            }
        }
    }
}
