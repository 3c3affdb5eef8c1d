/*
 * Handles server responses for the gift fragment, with the constructor's mode choosing how each
 * instance reacts. Modes 0 to 3 update the UI only while the fragment is not in an invalid state,
 * hiding loaders and refreshing coin labels, balances, adapters or the whole fragment. The default
 * mode skips that check and resets the special purchase panel. On error it shows an error dialog,
 * and on success it opens the purchase dialog for the pending special gift.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import co.renletia.c2live.purchases.BankHelper
import app.listeners.ResponseCallback
import app.ui.DialogManager as GlobalDialogs

class GiftRequestCallbacks(private val fragment: LiveStreamGiftFragment, private val mode: Int) : ResponseCallback {

    override fun onError(response: Any?, responseCode: Int, errorMessage: String?) {
        when (this.mode) {
            0 -> {
                if (!this.fragment.isInvalidState) {
                    this.fragment.setPriceVisible(false)
                    this.fragment.setLoadingVisible(false)
                    // The error dialog appears only while the content layout is visible.
                    if (this.fragment.binding.fullLayout.contentLayout.visibility == View.VISIBLE) {
                        LiveStreamGiftFragment.showErrorDialog(this.fragment, responseCode, errorMessage)
                    }
                }
            }
            1 -> {
                if (!this.fragment.isInvalidState) {
                    this.fragment.binding.fullLayout.progressView.visibility = View.GONE
                    // Alpha is set back to 1.0 along with hiding the progress view.
                    this.fragment.binding.fullLayout.progressView.alpha = 1.0f
                    // Response code 4315 never produces a dialog in this mode.
                    if (this.fragment.binding.fullLayout.contentLayout.visibility == View.VISIBLE && responseCode != 4315) {
                        LiveStreamGiftFragment.showErrorDialog(this.fragment, responseCode, errorMessage)
                    }
                }
            }
            // Mode 2 ignores errors entirely.
            2 -> {}
            3 -> {
                if (!this.fragment.isInvalidState) {
                    this.fragment.setLoadingVisible(false)
                }
            }
            else -> {
                // There is no invalid-state check here, unlike the numbered modes.
                this.fragment.setPurchaseLoading(false)
                this.fragment.updateSpecialPurchasePanel()
                this.fragment.binding.progressInfo.statusText.visibility = View.VISIBLE
                this.fragment.binding.progressInfo.progressSecondary.visibility = View.GONE
                LiveStreamGiftFragment.showErrorDialog(this.fragment, responseCode, errorMessage)
            }
        }
    }

    override fun onSuccess(response: Any?) {
        when (this.mode) {
            0 -> {
                if (!this.fragment.isInvalidState) {
                    this.fragment.setPriceVisible(false)
                    this.fragment.setLoadingVisible(false)
                    // Labels refresh first, then the coin items are copied before coinsAdapter is
                    // notified, so the adapter reads the fresh copy.
                    this.fragment.refreshCoinLabels()
                    this.fragment.copyCoinItems()
                    this.fragment.coinsAdapter.notifyDataSetChanged()
                    // The gift adapter refreshes only in collapsed mode; mode 2 refreshes it only
                    // when not collapsed.
                    if (this.fragment.isCollapsedMode) {
                        this.fragment.giftAdapter.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                val profile = fragment.userProfile
                if (!this.fragment.isInvalidState) {
                    val bankHelper = BankHelper.helper
                    when {
                        // The gifter count is checked before VIP, so when both pending values are
                        // 1 only the count text is shown.
                        bankHelper.pendingGifterItems == 1 -> {
                            this.fragment.showCountText(profile.briroMex)
                        }
                        bankHelper.pendingVipItems == 1 -> {
                            val vip = profile.vip
                            // VIP levels 1 to 5 map to package names, and any other value gives an
                            // empty string passed along with the raw level.
                            val packageName = when (vip) {
                                1 -> "Diamond"
                                2 -> "Black"
                                3 -> "Gold"
                                4 -> "Silver"
                                5 -> "Bronze"
                                else -> ""
                            }
                            this.fragment.showRemainingText(vip, packageName)
                        }
                        else -> {
                            this.fragment.hideCountdownText()
                        }
                    }
                    // The coin balance refreshes in every branch once the fragment is valid.
                    this.fragment.refreshCoinBalance()
                }
            }
            2 -> {
                if (!this.fragment.isInvalidState) {
                    this.fragment.refreshCoinBalance()
                    if (!this.fragment.isCollapsedMode) {
                        this.fragment.giftAdapter.notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                // A null response skips the recreate even when the fragment is valid.
                if (!this.fragment.isInvalidState && response != null) {
                    this.fragment.recreateFragment()
                }
            }
            else -> {
                // context and pendingSpecialGift must be non-null here, because the !! assertions
                // throw otherwise. The dialog receives a SpecialGiftSendFunction bound to that
                // same pending gift.
                this.fragment.setPurchaseLoading(false)
                this.fragment.updateSpecialPurchasePanel()
                this.fragment.binding.progressInfo.statusText.visibility = View.VISIBLE
                this.fragment.binding.progressInfo.progressSecondary.visibility = View.GONE
                (GlobalDialogs.getInstance() as GlobalDialogs).showGiftPurchase(
                    this.fragment.context!!,
                    this.fragment.pendingSpecialGift!!,
                    this.fragment.userProfile.walletGemsText,
                    SpecialGiftSendFunction(this.fragment, this.fragment.pendingSpecialGift!!)
                )
            }
        }
    }
}
