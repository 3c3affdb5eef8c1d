/*
 * Bridges gift-panel UI events and the billing flow back into LiveStreamGiftFragment2, with the
 * mode field deciding how each result is read. Mode 3 receives product details and launches the
 * purchase. Mode 4 receives the finished Purchase, logs it and passes it to depositPurchase. Any
 * other mode receives a purchase list and consumes one matching purchased item. Category and page
 * events write into the shared gift store from LiveStreamBaseFragment, whose categoryIndex must
 * stay inside its category list.
 */
package co.renletia.c2live.livestream1.gift

import app.analytics.AnalyticsLogger
import app.gift.model.GiftCategoryModel as GiftCategory
import app.gift.model.GiftProduct
import app.tasks.BufferPool
import app.ui.DialogManager
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class GiftListener(
    val owner: LiveStreamGiftFragment2,
    val mode: Int
) : GiftActionListener, GiftPositionListener, GiftSelectionListener, PurchaseCallback {

    override fun onSelected(position: Int, count: Int) {
        owner.updateCoinsPanel(position, count, true)
    }

    override fun onFailure(data: Any?, code: Int, message: String?) {
        when (mode) {
            3 -> {
                val productDetails = data as ProductDetails?
                LiveStreamGiftFragment2.handlePurchaseError(owner, code)
            }
            4 -> {
                val purchaseData = data as Purchase?
                when (code) {
                    // Codes 7 and 8 go to startPurchaseFlow with the flag set and skip the error
                    // path; every other code ends in handlePurchaseError.
                    7, 8 -> LiveStreamGiftFragment2.startPurchaseFlow(owner, true, code, message)
                    else -> {
                        // Codes 1 and -1 skip the store-event log but still reach
                        // handlePurchaseError; for example, code 6 logs status_code "6" with the
                        // message, and a null message is logged as the string "null".
                        if (code != 1 && code != -1) {
                            val params = LiveStreamGiftFragment2.buildDepositParams(owner, purchaseData)
                            params["action"] = "purchase/coin"
                            params["status_code"] = code.toString()
                            params["status_message"] = message.toString()
                            AnalyticsLogger.logStoreEvent(params)
                        }
                        LiveStreamGiftFragment2.handlePurchaseError(owner, code)
                    }
                }
            }
            else -> {
                // Stops the loading state and disconnects the billing manager.
                val purchaseList = data as List<*>?
                owner.setPurchaseLoading(false)
                owner.getPurchaseController().getManager().disconnect()
            }
        }
    }

    override fun onPosition(position: Int) {
        // Stores the page position on the category at categoryIndex and forwards it to the battle
        // state when one exists.
        val category = LiveStreamBaseFragment.getGiftStore().getCategoryList()
            .get(LiveStreamBaseFragment.getGiftStore().categoryIndex) as GiftCategory
        category.dotIndicatorPosition = position
        owner.getBattleState()?.onPosition(position)
    }

    override fun onDismiss() {}

    override fun onResult(category: String, categoryId: String) {
        val giftStore = LiveStreamBaseFragment.getGiftStore()
        giftStore.selectedCategory = category
        val size = LiveStreamBaseFragment.getGiftStore().getCategoryList().size
        // Walks every category so that exactly one is selected when names are unique. With
        // duplicate names, each match is selected and categoryIndex keeps the last one. With no
        // match, every flag is cleared and categoryIndex keeps its old value.
        for (index in 0 until size) {
            val giftCategory = LiveStreamBaseFragment.getGiftStore().getCategoryList().get(index) as GiftCategory
            if (giftCategory.category == category) {
                LiveStreamBaseFragment.getGiftStore().categoryIndex = index
                (LiveStreamBaseFragment.getGiftStore().getCategoryList().get(index) as GiftCategory).isSelected = true
            } else {
                (LiveStreamBaseFragment.getGiftStore().getCategoryList().get(index) as GiftCategory).isSelected = false
            }
        }
        owner.giftCategoriesAdapter.notifyDataSetChanged()
        // The posted GiftRunnable runs later on the content root's message queue, while
        // refreshGiftList runs at once.
        owner.getBinding()!!.content.root.post(GiftRunnable(owner, 1))
        owner.refreshGiftList()
    }

    override fun onSuccess(result: Any?) {
        when (mode) {
            3 -> {
                // Null details stop loading and show a message dialog, creating the shared
                // DialogManager first if it is missing; non-null details launch the purchase.
                val productDetails = result as ProductDetails?
                if (productDetails == null) {
                    owner.setPurchaseLoading(false)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    DialogManager.instance.showMessage(
                        owner.getContext(),
                        owner.getString(2131952012), null
                    )
                } else {
                    owner.getPurchaseController().getManager()
                        .launchPurchase(owner.getActivity(), productDetails)
                }
            }
            4 -> {
                val purchase = result as Purchase?
                if (purchase != null) {
                    val purchaseList = purchase.getProducts()
                    if (!purchaseList.isEmpty()) {
                        // Only the purchase's first product id is compared. The first gift item
                        // with that id gets a success log and the deposit, then the method returns
                        // without clearing loading.
                        for (product in owner.getGiftItems()) {
                            val giftProduct = product as GiftProduct
                            if (purchase.getProducts().get(0) == giftProduct.getId()) {
                                val params = LiveStreamGiftFragment2.buildDepositParams(owner, purchase)
                                params["action"] = "purchase/coin"
                                params["status_code"] = "0"
                                params["status_message"] = "purchased successfully"
                                AnalyticsLogger.logStoreEvent(params)
                                LiveStreamGiftFragment2.depositPurchase(owner, purchase, giftProduct)
                                return
                            }
                        }
                        owner.setPurchaseLoading(false)
                        return
                    }
                }
                owner.setPurchaseLoading(false)
            }
            else -> {
                val purchaseList = result as List<Purchase>?
                if (purchaseList != null && !purchaseList.isEmpty()) {
                    val size = owner.getGiftItems().size
                    for (i in 0 until size) {
                        for (j in 0 until purchaseList.size) {
                            // Purchase state 1 is the Billing library's purchased state, so
                            // pending or unknown purchases are skipped.
                            if (purchaseList.get(j).getPurchaseState() == 1) {
                                val productId = purchaseList.get(j).getProducts().get(0)
                                if (productId == (owner.getGiftItems().get(i) as GiftProduct).getId()) {
                                    // Only one purchase is consumed per call: the first match in
                                    // gift-item order. Its index i goes into the BufferPool
                                    // callback, and the manager stays connected on this path.
                                    owner.getPurchaseController().getManager().consumePurchase(
                                        purchaseList.get(j),
                                        BufferPool(owner, i, 6)
                                    )
                                    return
                                }
                            }
                        }
                    }
                    // With no match, or an empty or null list, loading is cleared and the billing
                    // manager disconnects.
                    owner.setPurchaseLoading(false)
                    owner.getPurchaseController().getManager().disconnect()
                } else {
                    owner.setPurchaseLoading(false)
                    owner.getPurchaseController().getManager().disconnect()
                }
            }
        }
    }
}
