/*
 * Handles the outcome of a gift request for LiveStreamGiftFragment, with action 0 for the send
 * flow and any other value for the purchase flow. On error, both flows clear loading, refresh
 * their own panel and show an error dialog with the code and text. On success, the send flow
 * refreshes the action row and sends the gift, while the purchase flow hands the gift to
 * startGiftPurchase.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import org.json.JSONObject

class GiftRequestCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamSpecialGift?,
    private val action: Int
) : ResponseCallback {

    override fun onError(result: Any?, errorCode: Int, errorText: String?) {

        when (action) {

            0 -> {
                result as JSONObject?
                fragment.setPurchaseLoading(false)
                fragment.updateSpecialActionRow()
                fragment.showErrorDialog(errorCode, errorText)
            }
            else -> {
                val jsonObject = result as JSONObject?
                fragment.setPurchaseLoading(false)
                fragment.updateSpecialPurchasePanel()
                // The purchase button comes back and its spinner hides, so the user can try again
                // after the error.
                fragment.binding!!.progressPanel.purchaseButton.visibility = View.VISIBLE
                fragment.binding!!.progressPanel.purchaseProgress.visibility = View.GONE
                fragment.showErrorDialog(errorCode, errorText)
            }
        }
    }

    override fun onSuccess(result: Any?) {

        when (action) {

            0 -> {
                val data = result as JSONObject?
                fragment.setPurchaseLoading(false)
                fragment.updateSpecialActionRow()
                fragment.sendSpecialGift(gift)
            }
            else -> {
                // Unlike action 0, this branch leaves the loading state as it is and goes straight
                // to startGiftPurchase.
                val data = result as JSONObject?
                fragment.startGiftPurchase(gift)
            }
        }
    }
}
