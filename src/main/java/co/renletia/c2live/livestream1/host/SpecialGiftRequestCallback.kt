/*
 * Handles the parsed reply of a gift request, with kind choosing what follows. Every error clears
 * loading, refreshes the panel for its kind and shows an error dialog with the code and reason. On
 * success, kind 0 delivers the gift, kind 1 starts a purchase and other kinds open the purchase
 * dialog.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import app.ui.DialogManager as GlobalDialogs
import app.listeners.ResponseCallback
import org.json.JSONObject

class SpecialGiftRequestCallback(
	val owner: HostGiftFragment,
	val gift: LiveStreamSpecialGift,
	val kind: Int,
) : ResponseCallback {
	/**
	 * raw must be null or a JSONObject; any other type throws ClassCastException here.
	 */
	override fun onError(raw: Any?, code: Int, reason: String?) { val request = raw as JSONObject?
		when (kind) {
			0 -> {
				owner.notifyLoading(false)
				owner.updateBankedItemPanel()
				HostGiftFragment.showErrorDialog(owner, code, reason)
				return
			}

			1 -> {
				owner.notifyLoading(false)
				HostGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.badgeView.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.progressBar.visibility = View.GONE
				HostGiftFragment.showErrorDialog(owner, code, reason)
				return
			}

			else -> {
				owner.notifyLoading(false)
				HostGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.errorText.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.loadingBar.visibility = View.GONE
				HostGiftFragment.showErrorDialog(owner, code, reason)
				return
			}
		}
	}

	override fun onSuccess(raw: Any?) { val result = raw as JSONObject?
		when (kind) {
			0 -> {
				owner.notifyLoading(false)
				owner.updateBankedItemPanel()
				// The gift reaches the listener only after loading is cleared and the banked panel
				// is updated.
				owner.listener?.onResult(gift)
				return
			}

			1 -> {
				// This success path leaves loading on and goes straight to startPurchase.
				HostGiftFragment.startPurchase(owner, gift)
				return
			}

			else -> {
				owner.notifyLoading(false)
				HostGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.errorText.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.loadingBar.visibility = View.GONE
				// GlobalDialogs.instance is created on first use, so the cast below never sees
				// null.
				if (GlobalDialogs.instance == null) {
					GlobalDialogs.instance = GlobalDialogs()
				}
				(GlobalDialogs.instance as GlobalDialogs).run {
					// context!! throws if the fragment is detached when the reply arrives.
					showGiftPurchase(owner.context!!, gift, owner.profile.walletGemsText, GiftSendFunction(owner, gift, 1))
				}
				return
			}
		}
	}
}
