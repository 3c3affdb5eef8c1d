/*
 * Handles server replies for special gifts in either the viewer gift panel or the host gift panel.
 * The mode picks both the fragment type and what the two payloads mean. Mode 1 and any mode other
 * than 0, 1 or 2 carry a quantity and a LiveStreamSpecialGift: on success they hide loading,
 * reload the wallet from the reply and show a toast with the count. Modes 0 and 2 carry an error
 * code and message and are chained in when error 7023 starts a wallet reload, so the user sees an
 * error dialog whichever way that reload ends. Each path that hides loading calls onFinished right
 * after.
 */
package co.renletia.c2live.livestream1.gift

import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.host.HostGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import app.ui.DialogManager as GlobalDialogs
import loading.LoadingDialogArgs
import org.json.JSONObject

class GiftRequestCallback2(
    private val fragment: LiveStreamBaseFragment,
    private val onFinished: () -> Unit,
    private val payload1: Int,
    private val payload2: Any?,
    private val mode: Int
) : ResponseCallback {

    /**
     * The fragment casts follow the mode, so a caller must pass a LiveStreamGiftFragment for modes
     * 0 and 1 and a HostGiftFragment for any other mode; a mismatch throws ClassCastException.
     */
    override fun onSuccess(rawData: Any?) {
        when (mode) {
            0 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                val dialogState = payload2 as String
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                // The request that just succeeded is the wallet reload, yet the dialog still shows
                // payload1 and payload2, which hold the code and message of the error that started
                // the reload.
                LiveStreamGiftFragment.showErrorDialog(fragmentReference, payload1, dialogState)
                fragmentReference.refreshCoinLabels()
                fragmentReference.updateSpecialActionRow()

                // After the coin labels and the action row are refreshed, the whole giftAdapter is
                // rebound, but only in collapsed mode.
                if (fragmentReference.isCollapsedMode) {
                    fragmentReference.giftAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                val currentGift = payload2 as LiveStreamSpecialGift
                // The reply is read before the destroyed-view check below. If the view is gone,
                // that check skips every remaining step, including hiding loading and calling
                // onFinished.
                val dataJson = rawData as JSONObject?
                
                if (fragmentReference.isViewDestroyed()) return
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                
                GlobalDialogs.getInstance().dismissCustomDialog()
                
                // isNull is true both for a missing key and for a JSON null, so the wallet is
                // reloaded only when the reply carries a non-null wallet value.
                if (dataJson != null && !dataJson.isNull("wallet")) {
                    BankHelper.getInstance().loadBankedGifts(dataJson, true)
                }
                fragmentReference.refreshCoinBalance()

                val quantityToAdd = payload1
                // Only counts above one get the plural: 3 with a gift named Rose gives "3 Roses
                // added", while 1 or 0 gives "1 Rose added" or "0 Rose added".
                val giftName = if (quantityToAdd > 1) {
                    StringBuilder().append(currentGift.name).append("s").toString()
                } else {
                    currentGift.name
                }
                val message = StringBuilder().append(quantityToAdd).append(" ").append(giftName).append(" added").toString()
                LiveStreamGiftFragment.showAddedToast(fragmentReference, message)
            }
            2 -> {
                val fragmentReference = fragment as HostGiftFragment
                val dialogState = payload2 as String
                
                fragmentReference.notifyLoading(false)
                onFinished()
                HostGiftFragment.showErrorDialog(fragmentReference, payload1, dialogState)
                fragmentReference.refreshViews()
            }
            else -> {
                // Every mode other than 0, 1 or 2 lands here and mirrors mode 1 for the host
                // panel, using notifyLoading, refreshViews and showItemsAddedToast instead.
                val fragmentReference = fragment as HostGiftFragment
                val currentGift = payload2 as LiveStreamSpecialGift
                val dataJson = rawData as JSONObject?
                
                if (fragmentReference.isViewDestroyed()) return
                
                fragmentReference.notifyLoading(false)
                onFinished()
                
                GlobalDialogs.getInstance().dismissCustomDialog()
                
                if (dataJson != null && !dataJson.isNull("wallet")) {
                    BankHelper.getInstance().loadBankedGifts(dataJson, true)
                }
                fragmentReference.refreshViews()

                val quantityToAdd = payload1
                val giftName = if (quantityToAdd > 1) {
                    StringBuilder().append(currentGift.name).append("s").toString()
                } else {
                    currentGift.name
                }
                val message = StringBuilder().append(quantityToAdd).append(" ").append(giftName).append(" added").toString()
                HostGiftFragment.showItemsAddedToast(fragmentReference, message)
            }
        }
    }

    override fun onError(payload: Any?, errorCode: Int, errorMessage: String?) {
        when (mode) {
            0 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                // If the wallet reload itself fails, this shows the reload's own code and message,
                // not those of the 7023 error that started it.
                LiveStreamGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
            }
            1 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                
                if (!fragmentReference.isViewDestroyed()) {
                    // Error 7023: reload the wallet first, then report this error once that is done
                    if (errorCode == 7023) {
                        val loadingArgs = LoadingDialogArgs(4)
                        // The chained callback keeps the same onFinished and carries this error
                        // code and message as its payloads. Loading stays visible and onFinished
                        // waits until the reload ends in either outcome of mode 0.
                        val nextFailCallback = GiftRequestCallback2(fragmentReference, onFinished, errorCode, errorMessage, 0)
                        BankHelper.rewardsWallet2(fragmentReference.context!!, loadingArgs, nextFailCallback)
                    } else {
                        fragmentReference.setLoadingVisible(false)
                        onFinished()
                        LiveStreamGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
                    }
                }
            }
            2 -> {
                val fragmentReference = fragment as HostGiftFragment
                
                fragmentReference.notifyLoading(false)
                onFinished()
                HostGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
            }
            else -> {
                val fragmentReference = fragment as HostGiftFragment
                
                if (!fragmentReference.isViewDestroyed()) {
                    // Error 7023: reload the wallet first, then report this error once that is done
                    if (errorCode == 7023) {
                        val loadingArgs = LoadingDialogArgs(4)
                        // The host panel uses the same chain, but with mode 2.
                        val nextFailCallback = GiftRequestCallback2(fragmentReference, onFinished, errorCode, errorMessage, 2)
                        BankHelper.rewardsWallet2(fragmentReference.context!!, loadingArgs, nextFailCallback)
                    } else {
                        fragmentReference.notifyLoading(false)
                        onFinished()
                        HostGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
                    }
                }
            }
        }
    }
}
