package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.views.GlobalDialogs
import network.RequestCallback
import org.json.JSONObject

class SpecialGiftRequestCallback(
	val owner: LiveStreamGiftFragment,
	val gift: LiveStreamSpecialGift,
	val kind: Int,
) : RequestCallback<JSONObject> {
	override fun onFailure(request: JSONObject?, code: Int, reason: String?) {
		when (kind) {
			0 -> {
				owner.notifyLoading(false)
				owner.updateBankedItemPanel()
				LiveStreamGiftFragment.showErrorDialog(owner, code, reason)
				return
			}

			1 -> {
				owner.notifyLoading(false)
				LiveStreamGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.badgeView.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.progressBar.visibility = View.GONE
				LiveStreamGiftFragment.showErrorDialog(owner, code, reason)
				return
			}

			else -> {
				owner.notifyLoading(false)
				LiveStreamGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.errorText.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.loadingBar.visibility = View.GONE
				LiveStreamGiftFragment.showErrorDialog(owner, code, reason)
				return
			}
		}
	}

	override fun onSuccess(result: JSONObject?) {
		when (kind) {
			0 -> {
				owner.notifyLoading(false)
				owner.updateBankedItemPanel()
				owner.listener?.onChanged(gift)
				return
			}

			1 -> {
				LiveStreamGiftFragment.startPurchase(owner, gift)
				return
			}

			else -> {
				owner.notifyLoading(false)
				LiveStreamGiftFragment.refreshGiftPanel(owner)
				owner.binding!!.inner.giftPanel.errorText.visibility = View.VISIBLE
				owner.binding!!.inner.giftPanel.loadingBar.visibility = View.GONE
				if (GlobalDialogs.instance == null) {
					GlobalDialogs.instance = GlobalDialogs()
				}
				(GlobalDialogs.instance as GlobalDialogs).run {
					showGiftPurchase(owner.context, gift, owner.profile.walletGemsText, GiftSendFunction(owner, gift, 1))
				}
				return
			}
		}
	}
}
