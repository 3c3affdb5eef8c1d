/*
 * Handles the result of querying existing purchases. It finds the first PURCHASED purchase whose
 * first product matches a special gift's id and consumes it, with a DepositGiftCallback that
 * carries this callback's deposit flag, position and productId along with the gift list and the
 * matched index. When nothing matches, or the query fails, it restores the gift panel and
 * disconnects billing.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.widget.TextView

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback
import co.renletia.c2live.views.BaseProgressBar

import com.android.billingclient.api.Purchase

import kotlin.jvm.internal.Ref

class PurchaseQueryCallback(
    private val host: HostGiftFragment,
    private val deposit: Boolean,
    private val position: Int,
    private val productId: String,
) : PurchaseCallback {

    override fun onSuccess(o: Any?) {
        o as List<Purchase>?
        if (o != null && o.isNotEmpty()) {
            // The gift list is wrapped in a Ref so that DepositGiftCallback reads the same list by
            // index after consumption.
            val gifts = Ref.ObjectRef<List<LiveStreamSpecialGift>>()
            gifts.element = LiveStreamBaseFragment.getGiftStore().specialGifts
            for (index in gifts.element.indices) {
                for (purchaseIndex in o.indices) {
                    if (o[purchaseIndex].purchaseState ==
                        Purchase.PurchaseState.PURCHASED &&
                        o[purchaseIndex].products[0] == gifts.element[index].giftItemId) {
                        host.purchaseHolder.getManager().consumePurchase(
                            o[purchaseIndex], DepositGiftCallback(
                                deposit, host, position, productId, gifts, index
                            ))
                        // Only the first match is consumed, and returning skips the cleanup.
                        return
                    }
                }
            }
        }
        // Reached on a null or empty list, or when no purchase matches a gift.
        host.notifyLoading(false)
        HostGiftFragment.refreshGiftPanel(host)
        (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
        (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
        host.purchaseHolder.getManager().disconnect()
    }

    /**
     * A failed query gets the same cleanup as finding no match.
     */
    override fun onFailure(o: Any?, status: Int, message: String?) {
        o as List<Purchase>?
        host.notifyLoading(false)
        HostGiftFragment.refreshGiftPanel(host)
        (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
        (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
        host.purchaseHolder.getManager().disconnect()
    }
}
