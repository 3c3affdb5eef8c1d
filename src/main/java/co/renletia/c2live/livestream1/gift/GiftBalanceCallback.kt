/*
 * Handles the server reply to a balance-related request for LiveStreamGiftFragment2, with the mode
 * set at construction choosing the branch. Each branch that touches the view first checks
 * isDetachedOrFinishing before the force-unwrapped getBinding. Mode 0 hides the purchase spinner
 * and resets the balance colour on both outcomes, then on success refreshes the balance, copies
 * the gift list and redraws the coin adapter. Mode 1 only refreshes the balance, and other modes
 * refresh the balance and the gift adapter.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import app.listeners.ResponseCallback
import org.json.JSONObject

class GiftBalanceCallback(
    val owner: LiveStreamGiftFragment2,
    val mode: Int
) : ResponseCallback {

    override fun onError(data: Any?, code: Int, message: String?) {
        // Any mode other than 0 or 1 ignores the error and changes no state.
        when (mode) {
            0 -> {
                val json = data as JSONObject?
                if (!owner.isDetachedOrFinishing()) {
                    val binding = owner.getBinding()!!.content
                    binding.purchaseProgress.visibility = View.GONE
                    binding.balanceText.setTextColor(owner.accentColor.toInt())
                    // The error dialog is shown only while the loading overlay is visible, so a
                    // failure that arrives after the overlay has closed stays silent.
                    if (binding.loadingOverlay.visibility == View.VISIBLE) {
                        LiveStreamGiftFragment2.showPurchaseError(owner, code, message)
                    }
                }
            }
            1 -> {
                val json = data as JSONObject?
                if (!owner.isDetachedOrFinishing() && owner.getBinding()!!.content.loadingOverlay.visibility == View.VISIBLE) {
                    LiveStreamGiftFragment2.showPurchaseError(owner, code, message)
                }
            }
            else -> {
                val json = data as JSONObject?
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (mode) {
            0 -> {
                val json = result as JSONObject?
                if (!owner.isDetachedOrFinishing()) {
                    val binding = owner.getBinding()!!.content
                    binding.purchaseProgress.visibility = View.GONE
                    binding.balanceText.setTextColor(owner.accentColor.toInt())
                    owner.refreshCoinBalance()
                    owner.copyGiftList()
                    owner.coinsAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val json = result as JSONObject?
                if (!owner.isDetachedOrFinishing()) {
                    owner.refreshCoinBalance()
                }
            }
            else -> {
                val json = result as JSONObject?
                if (!owner.isDetachedOrFinishing()) {
                    owner.refreshCoinBalance()
                    owner.giftAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
