/*
 * Routes gift-panel and billing callbacks back into a LiveStreamGiftFragment, and the integer mode
 * fixed at construction picks the branch each callback runs. Modes 6 and 8 receive product details
 * and launch the purchase flow. Modes 7 and 9 handle a finished coin or special-gift purchase by
 * logging a store event and depositing it. Mode 10 and the default mode scan the owned purchases
 * and consume the first match. Category selection updates the shared gift store's selection flags
 * and indexes before refreshing adapters, and failure branches clear the loading state.
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.purchases.PurchaseCallback
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import app.ui.DialogManager as GlobalDialogs

/**
 * Each callback method branches on the fixed mode, so a mode with no case of its own falls to that
 * method's else branch; for example, mode 3 reaching onFailure runs the special-purchase panel
 * reset and disconnect.
 */
class GiftCallbacks(private val fragment: LiveStreamGiftFragment, private val mode: Int) : GiftActionListener, GiftPositionListener, GiftSelectionListener, PurchaseCallback {

    /**
     * Every mode shows the special gift preview with the given position and offset; only mode 3
     * also moves the learn-more label.
     */
    override fun onSelected(position: Int, offset: Int) {
        when (this.mode) {
            3 -> {
                this.fragment.showSpecialGiftPreview(position, offset, true)
                // A 15dp top margin applies only when dataType is 1, the banner is not hidden and
                // coin info can show; in every other case the label gets 25dp.
                if (this.fragment.dataType == 1 && !this.fragment.streamState.bannerInfo.hidden && this.fragment.streamState.canShowCoinInfo()) {
                    LiveStreamGiftFragment.setTopMargin(
                        CommonUtils.dpToPx(15),
                        this.fragment.binding.overlayBinding.tvLearnMore
                    )
                } else {
                    LiveStreamGiftFragment.setTopMargin(
                        CommonUtils.dpToPx(25),
                        this.fragment.binding.overlayBinding.tvLearnMore
                    )
                }
            }
            else -> this.fragment.showSpecialGiftPreview(position, offset, true)
        }
    }

    override fun onFailure(result: Any?, responseCode: Int, errorMessage: String) {
        when (this.mode) {
            6 -> {
                LiveStreamGiftFragment.handlePurchaseResult(this.fragment, responseCode)
            }
            7 -> {
                // result may be null, and the nullable cast keeps that null and hands it to
                // buildDepositParams.
                val purchase = result as Purchase?
                val responseString = responseCode.toString()

                when (responseCode) {
                    // Both ownership-state codes take the same restore path with the flag set to
                    // true, and neither logs a store event.
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        LiveStreamGiftFragment.restorePurchase(fragment, true, responseCode, errorMessage)
                    }
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                        LiveStreamGiftFragment.restorePurchase(fragment, true, responseCode, errorMessage)
                    }
                    else -> {
                        // Cancelled and disconnected purchases are not reported
                        if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED && responseCode != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            // The deposit map is built from a purchase that may be null, then
                            // tagged with the coin action and the raw response code and message.
                            val addParams = LiveStreamGiftFragment.buildDepositParams(fragment, purchase)
                            addParams["action"] = "purchase/coin"
                            addParams["status_code"] = responseString
                            addParams["status_message"] = errorMessage
                            AnalyticsLogger.logStoreEvent(addParams)
                        }
                        // Runs for every other code, including cancelled and disconnected ones,
                        // after the optional log.
                        LiveStreamGiftFragment.handlePurchaseResult(fragment, responseCode)
                    }
                }
            }
            8 -> {
                LiveStreamGiftFragment.handleGiftPurchaseError(this.fragment, responseCode)
            }
            9 -> {
                // Mirrors mode 7, but for special gifts: ownership codes go to
                // purchaseSpecialGift, and other codes are logged under the special_gift action.
                val purchase = result as Purchase?
                val responseString = responseCode.toString()

                when (responseCode) {
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        LiveStreamGiftFragment.purchaseSpecialGift(fragment, true, responseCode, errorMessage)
                    }
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                        LiveStreamGiftFragment.purchaseSpecialGift(fragment, true, responseCode, errorMessage)
                    }
                    else -> {
                        // Cancelled and disconnected purchases are not reported
                        if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED && responseCode != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            val addParams = LiveStreamGiftFragment.buildDepositParams(fragment, purchase)
                            addParams["action"] = "purchase/special_gift"
                            addParams["status_code"] = responseString
                            addParams["status_message"] = errorMessage
                            AnalyticsLogger.logStoreEvent(addParams)
                        }
                        LiveStreamGiftFragment.handleGiftPurchaseError(fragment, responseCode)
                    }
                }
            }
            10 -> {
                // Mode 10 is the owned-purchase scan for coins, so a failure just clears loading
                // and closes the billing connection.
                this.fragment.setPurchaseLoading(false)
                this.fragment.purchaseController.getManager().disconnect()
            }
            else -> {
                // Any other mode resets the special purchase panel, shows the counter text, hides
                // the primary progress and then disconnects billing.
                this.fragment.setPurchaseLoading(false)
                this.fragment.updateSpecialPurchasePanel()
                this.fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
                this.fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
                this.fragment.purchaseController.getManager().disconnect()
            }
        }
    }

    override fun onPosition(position: Int) {
        // The snap position is stored on the fragment and copied into the selected entry of the
        // gift or reward category list, which is indexed by the session's saved category or reward
        // index.
        this.fragment.previousSnapPosition = position
        if (this.fragment.isGiftTabSelected) {
            LiveStreamBaseFragment.getGiftStore().categoryList.get(UserSession.getInstance().session.categoryIndex)
                .dotIndicatorPosition = this.fragment.previousSnapPosition
        } else {
            LiveStreamBaseFragment.getGiftStore().rewardCategories.get(UserSession.getInstance().session.rewardIndex)
                .dotIndicatorPosition = this.fragment.previousSnapPosition
        }
    }

    /**
     * Only mode 0 reacts, showing the special panel again.
     */
    override fun onDismiss() {
        when (this.mode) {
            0 -> {
                this.fragment.binding.fullLayout.specialPanel.visibility = View.VISIBLE
            }
        }
    }

    override fun onResult(category: String, categoryId: String) {
        when (this.mode) {
            0 -> {
                LiveStreamBaseFragment.getGiftStore().selectedCategory = category
                // Marks only the entries whose category equals the chosen string. With duplicates,
                // the last match sets the stored index. With no match, every entry is deselected
                // and the index keeps its old value.
                for (index in 0 until LiveStreamBaseFragment.getGiftStore().categoryList.size) {
                    if (LiveStreamBaseFragment.getGiftStore().categoryList.get(index).category == category) {
                        LiveStreamBaseFragment.getGiftStore().categoryIndex = index
                        LiveStreamBaseFragment.getGiftStore().categoryList.get(index).isSelected = true
                    } else {
                        LiveStreamBaseFragment.getGiftStore().categoryList.get(index).isSelected = false
                    }
                }
                // The special panel is visible only for the default category id when the stream
                // state allows switching, and hidden otherwise.
                if (LiveStreamBaseFragment.getGiftStore().isDefaultCategory(categoryId) && this.fragment.streamState.canSwitchCategory()) {
                    this.fragment.binding.fullLayout.specialPanel.visibility = View.VISIBLE
                } else {
                    this.fragment.binding.fullLayout.specialPanel.visibility = View.GONE
                }
                // The adapter is notified after every flag is written, so the rows redraw with the
                // new selection before the gift list reloads.
                this.fragment.giftCategoriesAdapter.notifyDataSetChanged()
                this.fragment.refreshGiftList()
            }
            else -> {
                // The reward path updates the flags the same way but does not change the special
                // panel.
                LiveStreamBaseFragment.getGiftStore().selectedRewardCategory = category
                for (index in 0 until LiveStreamBaseFragment.getGiftStore().rewardCategories.size) {
                    if (LiveStreamBaseFragment.getGiftStore().rewardCategories.get(index).category == category) {
                        LiveStreamBaseFragment.getGiftStore().rewardIndex = index
                        LiveStreamBaseFragment.getGiftStore().rewardCategories.get(index).isSelected = true
                    } else {
                        LiveStreamBaseFragment.getGiftStore().rewardCategories.get(index).isSelected = false
                    }
                }
                this.fragment.specialGiftCategoriesAdapter.notifyDataSetChanged()
                this.fragment.refreshSpecialGiftList()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.mode) {
            6 -> {
                // A null result shows the generic error message. Otherwise the billing flow is
                // launched from the fragment's activity.
                val details = result as ProductDetails?

                if (details == null) {
                    (GlobalDialogs.getInstance() as GlobalDialogs).showMessage(this.fragment.context, this.fragment.getString(R.string.label_something_wrong))
                } else {
                    this.fragment.purchaseController.getManager().launchPurchase(this.fragment.activity, details)
                }
            }
            7 -> {
                val purchase = result as Purchase?
                if (purchase == null || purchase.products.isEmpty()) {
                    this.fragment.setPurchaseLoading(false)
                    return
                }
                // The first coin item whose id equals the purchase's first product is logged with
                // status 0 and deposited. The method then returns without clearing the loading
                // state.
                for (coinItem in fragment.coinItems) {
                    if (purchase.products[0] == coinItem.id) {
                        val addParams = LiveStreamGiftFragment.buildDepositParams(fragment, purchase)
                        addParams["action"] = "purchase/coin"
                        addParams["status_code"] = "0"
                        addParams["status_message"] = "purchased successfully"
                        AnalyticsLogger.logStoreEvent(addParams)
                        LiveStreamGiftFragment.depositPurchase(fragment, purchase, coinItem)
                        return
                    }
                }
                // No coin item matched the product, so loading is cleared and nothing is
                // deposited.
                this.fragment.setPurchaseLoading(false)
            }
            8 -> {
                // Unlike mode 6, a null result here also resets the special purchase panel and its
                // progress views before showing the error.
                val details = result as ProductDetails?
                if (details == null) {
                    this.fragment.setPurchaseLoading(false)
                    this.fragment.updateSpecialPurchasePanel()
                    this.fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
                    this.fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
                    (GlobalDialogs.getInstance() as GlobalDialogs).showMessage(this.fragment.context, this.fragment.getString(R.string.label_something_wrong))
                } else {
                    this.fragment.purchaseController.getManager().launchPurchase(this.fragment.activity, details)
                }
            }
            9 -> {
                val purchase = result as Purchase?
                if (purchase == null || purchase.products.isEmpty()) {
                    this.fragment.setPurchaseLoading(false)
                    return
                }
                // Same matching as mode 7, but against the store's special gifts by giftItemId,
                // ending in depositSpecialGift.
                for (liveStreamSpecialGift in LiveStreamBaseFragment.getGiftStore().specialGifts) {
                    if (purchase.products[0] == liveStreamSpecialGift.giftItemId) {
                        val addParams = LiveStreamGiftFragment.buildDepositParams(fragment, purchase)
                        addParams["action"] = "purchase/special_gift"
                        addParams["status_code"] = "0"
                        addParams["status_message"] = "purchased successfully"
                        AnalyticsLogger.logStoreEvent(addParams)
                        LiveStreamGiftFragment.depositSpecialGift(fragment, purchase, liveStreamSpecialGift)
                        return
                    }
                }
                this.fragment.setPurchaseLoading(false)
            }
            10 -> {
                // Unchecked cast to a list of purchases; a null or empty list skips the scan.
                val purchases = result as List<Purchase>?

                if (purchases != null && purchases.isNotEmpty()) {
                    // Consume the first purchased item that matches a coin pack
                    for (i in 0 until this.fragment.coinItems.size) {
                        // The outer loop runs over coin items, so their order sets the priority.
                        // For example, with coin items [A, B] and owned purchases [B, A], A is
                        // consumed first. At most one purchase is consumed per callback.
                        for (j in 0 until purchases.size) {
                            // Purchases in any state other than PURCHASED, such as pending ones,
                            // are skipped.
                            if (purchases[j].purchaseState == Purchase.PurchaseState.PURCHASED &&
                                purchases[j].products[0].equals(this.fragment.coinItems[i].id)) {
                                // The consume callback gets the matching coin index i and mode 7.
                                this.fragment.purchaseController.getManager().consumePurchase(purchases[j], LiveStreamConsumeCallback(this.fragment, i, 7))
                                return
                            }
                        }
                    }
                }

                // Reached only when nothing matched, so loading is cleared and the billing
                // connection is closed.
                this.fragment.setPurchaseLoading(false)
                this.fragment.purchaseController.getManager().disconnect()
            }
            else -> {
                val purchases = result as List<Purchase>?

                if (purchases != null && purchases.isNotEmpty()) {
                    // The special-gift list is read once and reused both for matching and inside
                    // the consume callback.
                    val tabs = LiveStreamBaseFragment.getGiftStore().specialGifts
                    // Consume the first purchased item that matches a special gift
                    for (i in 0 until tabs.size) {
                        for (j in 0 until purchases.size) {
                            if (purchases[j].purchaseState == Purchase.PurchaseState.PURCHASED &&
                                purchases[j].products[0].equals(tabs[i].giftItemId)) {
                                // The whole special-gift list is passed with the matching index i
                                // and mode 3.
                                this.fragment.purchaseController.getManager().consumePurchase(purchases[j], SpecialGiftConsumeCallback(this.fragment, tabs, i, 3))
                                return
                            }
                        }
                    }
                }

                // No special gift matched, so the panel and progress views are reset the same way
                // as in the default failure before disconnecting.
                this.fragment.setPurchaseLoading(false)
                this.fragment.updateSpecialPurchasePanel()
                this.fragment.binding.progressInfo.counterText.visibility = View.VISIBLE
                this.fragment.binding.progressInfo.progressPrimary.visibility = View.GONE
                this.fragment.purchaseController.getManager().disconnect()
            }
        }
    }
}
