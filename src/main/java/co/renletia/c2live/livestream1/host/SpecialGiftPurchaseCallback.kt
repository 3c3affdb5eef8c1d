/*
 * Forwards a purchase reply to FileManager.handleResponse with a GiftPurchaseRequestCallback that
 * carries the same gift, purchase and sorted map. Kind 0 maps to callback kind 0, and every other
 * kind maps to kind 1.
 */
package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import com.android.billingclient.api.Purchase
import java.util.TreeMap
import app.api.ResultCallback2

class SpecialGiftPurchaseCallback(
	val kind: Int,
	val owner: HostGiftFragment,
	val gift: LiveStreamSpecialGift,
	val purchase: Purchase,
	val sortedGifts: TreeMap<String, Any?>,
) : ResultCallback2 {
	override fun onResponse(result: String) {
		when (kind) {
			0 -> {
				FileManager.handleResponse(owner.context, result, GiftPurchaseRequestCallback(0, owner, gift, purchase, sortedGifts))
				return
			}

			else -> {
				FileManager.handleResponse(owner.context, result, GiftPurchaseRequestCallback(1, owner, gift, purchase, sortedGifts))
				return
			}
		}
	}
}
