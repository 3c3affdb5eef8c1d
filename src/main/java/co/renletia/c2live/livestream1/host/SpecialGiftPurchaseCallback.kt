package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager
import com.android.billingclient.api.Purchase
import java.util.TreeMap
import requests.PurchaseCallback

class SpecialGiftPurchaseCallback(
	val kind: Int,
	val owner: LiveStreamGiftFragment,
	val gift: LiveStreamSpecialGift,
	val purchase: Purchase,
	val sortedGifts: TreeMap<Any?, Any?>,
) : PurchaseCallback {
	override fun onResult(result: String) {
		when (kind) {
			0 -> {
				FileManager.Helper.downloadFile(owner.context, result, GiftPurchaseRequestCallback(0, owner, gift, purchase, sortedGifts))
				return
			}

			else -> {
				FileManager.Helper.downloadFile(owner.context, result, GiftPurchaseRequestCallback(1, owner, gift, purchase, sortedGifts))
				return
			}
		}
	}
}
