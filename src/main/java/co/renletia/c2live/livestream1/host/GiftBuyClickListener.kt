/*
 * Handles taps on the host gift panel. Kind 0 sends the selected gift, but only when a banked copy
 * of it exists and BankHelper accepts that copy; any other kind opens the gift panel. Spotlight
 * gifts first go through a server check. Its reply passes through SpecialGiftResultCallback and
 * SpecialGiftRequestCallback with kind 0, which then hands the gift to the listener. All other
 * gifts go to the listener at once.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import app.api.ApiRequest

class GiftBuyClickListener(val owner: HostGiftFragment, val kind: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when (kind) {
			0 -> {
				// getOrNull gives null when selectedIndex is out of range, so nothing is sent.
				val gift = owner.gifts.getOrNull(owner.selectedIndex) as LiveStreamSpecialGift?
				val defaultGiftCopy = gift?.let {
					(BankHelper.instance.bankedGifts.get(it.id.toString()) as LiveStreamSpecialGift?)
				}
				if (gift != null && defaultGiftCopy != null) {
					if (BankHelper.instance.isValidGift(defaultGiftCopy)) {
						val newGift = LiveStreamSpecialGift()
						newGift.copyFrom(gift)
						newGift.setChatMessage(gift, true, true, owner.getStreamInfo().publisher.user.channelName)
						val msg = newGift.chatStream
						msg.type = 1
						msg.vipLevel = owner.profile.vip
						msg.userPhoto = owner.profile.user.photoUrl
						msg.briroMex = owner.profile.briroMex
						// Assumes the banked copy has at least one history entry; an empty history
						// throws here.
						newGift.transactionId = defaultGiftCopy.history[0]

						if (LiveStreamBaseFragment.getGiftStore().isSpotlightGift(newGift)) {
							// Loading stays on until SpecialGiftRequestCallback clears it on
							// success or error.
							owner.notifyLoading(true)
							ApiRequest(owner.context).canConsumeSpotlight(owner.getStreamInfo().publisher.user.userId, SpecialGiftResultCallback(owner, newGift, 0))
						} else {
							owner.listener?.onResult(newGift)
						}
					}
				}
				return
			}

			else -> {
				owner.animateGiftPanel(true)
				return
			}
		}
	}
}
