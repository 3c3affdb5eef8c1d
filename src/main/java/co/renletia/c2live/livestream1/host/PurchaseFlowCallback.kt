/*
 * Handles billing callbacks for the host's special-gift store, with type choosing what the result
 * object is: 0 means ProductDetails from a product lookup, 1 means a single completed Purchase,
 * and any other value means a list of existing purchases. A lookup with details launches the
 * purchase flow. A matched purchase is logged and passed to depositGiftPurchase. A matched owned
 * purchase is consumed through SpecialGiftConsumeCallback. Every path that stops without handing
 * off restores the gift panel: loading off, badge shown, progress hidden, and for list results the
 * billing connection is disconnected.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.widget.TextView

import app.analytics.AnalyticsLogger
import co.renletia.c2live.livestream1.gift.SpecialGiftConsumeCallback
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.PurchaseCallback
import co.renletia.c2live.views.BaseProgressBar

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class PurchaseFlowCallback(
    private val host: HostGiftFragment,
    private val type: Int,
) : PurchaseCallback {

    override fun onSuccess(o: Any?) {
        // For example, type 1 treats o as Purchase, type 0 as ProductDetails, and type 2 or -1 as
        // a list of purchases.
        when (type) {
            1 -> {
                o as Purchase?
                if (o != null && o.products.isNotEmpty()) {
                    // Only the first product id of the purchase is compared with each store gift.
                    // The first match logs the purchase, deposits it, and returns, leaving the
                    // loading state for the deposit flow to clear.
                    for (gift in LiveStreamBaseFragment.getGiftStore().specialGifts) {
                        if (o.products[0] == gift.giftItemId) {
                            // Log successful purchase
                            val params = HostGiftFragment.buildPurchaseParams(host, o)
                            params["action"] = "purchase/special_gift"
                            params["status_code"] = "0"
                            params["status_message"] = "purchased successfully"
                            AnalyticsLogger.logStoreEvent(params)
                            HostGiftFragment.depositGiftPurchase(host, o, gift)
                            return
                        }
                    }
                }
                // Reached when o is null, has no products, or matches no store gift.
                host.notifyLoading(false)
            }
            !in 0..1 -> {
                o as List<Purchase>?
                if (o != null && o.isNotEmpty()) {
                    val purchases = LiveStreamBaseFragment.getGiftStore().specialGifts
                    // Gifts form the outer loop, so store order decides which purchase is
                    // consumed. Only the first PURCHASED match is consumed per callback, and the
                    // return skips the cleanup below.
                    for (index in purchases.indices) {
                        for (purchaseIndex in o.indices) {
                            if (o[purchaseIndex].purchaseState ==
                                Purchase.PurchaseState.PURCHASED &&
                                o[purchaseIndex].products[0] ==
                                (purchases[index] as LiveStreamSpecialGift).giftItemId) {
                                host.purchaseHolder.getManager().consumePurchase(
                                    o[purchaseIndex], SpecialGiftConsumeCallback(host,
                                        purchases, index, 4))
                                return
                            }
                        }
                    }
                    // No purchased item matched any gift, so the panel is restored and the billing
                    // connection is closed.
                    host.notifyLoading(false)
                    HostGiftFragment.refreshGiftPanel(host)
                    (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
                    (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
                    host.purchaseHolder.getManager().disconnect()
                } else {
                    // Same cleanup when the purchase list is null or empty.
                    host.notifyLoading(false)
                    HostGiftFragment.refreshGiftPanel(host)
                    (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
                    (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
                    host.purchaseHolder.getManager().disconnect()
                }
            }
            else -> {
                o as ProductDetails?
                if (o == null) {
                    host.notifyLoading(false)
                    HostGiftFragment.refreshGiftPanel(host)
                    (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
                    (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
                    GlobalDialogs.getInstance().showMessage(
                        host.context,
                        host.getString(
                            R.string.err_message_unknown_store_error
                        ))
                } else {
                    // Starts the billing purchase screen for these details on the host's activity.
                    host.purchaseHolder.getManager()
                        .launchPurchase(host.activity, o)
                }
            }
        }
    }

    override fun onFailure(o: Any?, status: Int, message: String?) {
        when (type) {
            1 -> {
                o as Purchase?
                when (status) {
                    // Owned and not-owned responses go to retryPurchase with true instead of being
                    // logged here.
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED ->
                        HostGiftFragment.retryPurchase(host,true, status, message)
                    // User cancellation and -1 skip the analytics log and only run the error
                    // handling.
                    BillingClient.BillingResponseCode.USER_CANCELED,
                    -1 ->
                        HostGiftFragment.handlePurchaseError(host, status)
                    else -> {
                        // Log failed purchase
                        val params = HostGiftFragment.buildPurchaseParams(host, o)
                        params["action"] = "purchase/special_gift"
                        params["status_code"] = status.toString()
                        params["status_message"] = message
                        AnalyticsLogger.logStoreEvent(params)
                        HostGiftFragment.handlePurchaseError(host, status)
                    }
                }
            }
            // A failed purchase list query runs the same restore and disconnect as a successful
            // one with no match.
            !in 0..1 -> {
                o as List<Purchase>?
                host.notifyLoading(false)
                HostGiftFragment.refreshGiftPanel(host)
                (host.getBinding().streamItem.actionButton.badgeView as TextView).visibility = View.VISIBLE
                (host.getBinding().streamItem.actionButton.actionButton as BaseProgressBar).visibility = View.GONE
                host.purchaseHolder.getManager().disconnect()
            }
            else -> {
                // A failed product lookup is handled by status alone.
                o as ProductDetails?
                HostGiftFragment.handlePurchaseError(host, status)
            }
        }
    }
}
