package co.renletia.c2live.livestream1.gift

import billing.CoinItem
import co.renletia.c2live.msb.FileManager
import com.android.billingclient.api.Purchase
import request.ResultCallback2
import java.util.TreeMap

class GiftPurchaseFileCallback(
    private val action: Int,
    private val purchaseFlow: CoinItem,
    private val fragment: LiveStreamGiftFragment,
    private val purchase: Purchase?,
    private val purchaseMap: TreeMap<*, *>?
) : ResultCallback2 {

    override fun onFileChosen(path: String) {

        when (action) {
            0 -> {
                FileManager.request(
                    fragment.context,
                    path,
                    PurchaseCoinCallback(
                        1,
                        purchaseFlow,
                        fragment,
                        purchase,
                        purchaseMap
                    )
                )
            }
            else -> {
                FileManager.request(
                    fragment.context,
                    path,
                    PurchaseCoinCallback(
                        0,
                        purchaseFlow,
                        fragment,
                        purchase,
                        purchaseMap
                    )
                )
            }
        }
    }
}
