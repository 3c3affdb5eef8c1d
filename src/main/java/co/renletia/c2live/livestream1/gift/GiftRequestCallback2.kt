package co.renletia.c2live.livestream1.gift

import callbacks.ResponseCallback
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.host.LiveStreamHostGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.views.GlobalDialogs
import dialogs.LoadingDialogArgs
import org.json.JSONObject

class GiftRequestCallback2(
    private val fragment: LiveStreamBaseFragment,
    private val onFinished: () -> Unit,
    private val payload1: Int,
    private val payload2: Any?,
    private val mode: Int
) : ResponseCallback {

    override fun onSuccess(rawData: Any?) {
        when (mode) {
            0 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                val dialogState = payload2 as String
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                LiveStreamGiftFragment.showErrorDialog(fragmentReference, payload1, dialogState)
                fragmentReference.refreshCoinLabels()
                fragmentReference.updateSpecialActionRow()

                if (fragmentReference.isCollapsedMode) {
                    fragmentReference.giftAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                val currentGift = payload2 as LiveStreamSpecialGift
                val dataJson = rawData as JSONObject?
                
                if (fragmentReference.isViewDestroyed()) return
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                
                GlobalDialogs.getInstance().dismissCustomDialog()
                
                if (dataJson != null && !dataJson.isNull("wallet")) {
                    BankHelper.getInstance().loadBankedGifts(dataJson, true)
                }
                fragmentReference.refreshCoinBalance()

                val quantityToAdd = payload1
                val giftName = if (quantityToAdd > 1) {
                    StringBuilder().append(currentGift.name).append("s").toString()
                } else {
                    currentGift.name
                }
                val message = StringBuilder().append(quantityToAdd).append(" ").append(giftName).append(" added").toString()
                LiveStreamGiftFragment.showAddedToast(fragmentReference, message)
            }
            2 -> {
                val fragmentReference = fragment as LiveStreamHostGiftFragment
                val dialogState = payload2 as String
                
                fragmentReference.notifyLoading(false)
                onFinished()
                LiveStreamHostGiftFragment.showErrorDialog(fragmentReference, payload1, dialogState)
                fragmentReference.refreshViews()
            }
            else -> {
                val fragmentReference = fragment as LiveStreamHostGiftFragment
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
                LiveStreamHostGiftFragment.showItemsAddedToast(fragmentReference, message)
            }
        }
    }

    override fun onFailure(payload: Any?, errorCode: Int, errorMessage: String?) {
        when (mode) {
            0 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                
                fragmentReference.setLoadingVisible(false)
                onFinished()
                LiveStreamGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
            }
            1 -> {
                val fragmentReference = fragment as LiveStreamGiftFragment
                
                if (!fragmentReference.isViewDestroyed()) {
                    // Error 7023: reload the wallet first, then report this error once that is done
                    if (errorCode == 7023) {
                        val loadingArgs = LoadingDialogArgs(4)
                        val nextFailCallback = GiftRequestCallback2(fragmentReference, onFinished, errorCode, errorMessage, 0)
                        BankHelper.loadRewardsWalletWithCallbacks(fragmentReference.context, loadingArgs, nextFailCallback)
                    } else {
                        fragmentReference.setLoadingVisible(false)
                        onFinished()
                        LiveStreamGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
                    }
                }
            }
            2 -> {
                val fragmentReference = fragment as LiveStreamHostGiftFragment
                
                fragmentReference.notifyLoading(false)
                onFinished()
                LiveStreamHostGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
            }
            else -> {
                val fragmentReference = fragment as LiveStreamHostGiftFragment
                
                if (!fragmentReference.isViewDestroyed()) {
                    // Error 7023: reload the wallet first, then report this error once that is done
                    if (errorCode == 7023) {
                        val loadingArgs = LoadingDialogArgs(4)
                        val nextFailCallback = GiftRequestCallback2(fragmentReference, onFinished, errorCode, errorMessage, 2)
                        BankHelper.loadRewardsWalletWithCallbacks(fragmentReference.context, loadingArgs, nextFailCallback)
                    } else {
                        fragmentReference.notifyLoading(false)
                        onFinished()
                        LiveStreamHostGiftFragment.showErrorDialog(fragmentReference, errorCode, errorMessage)
                    }
                }
            }
        }
    }
}
