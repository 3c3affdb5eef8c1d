package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager
import requests.PurchaseCallback

class SpecialGiftResultCallback(
	val owner: LiveStreamGiftFragment,
	val gift: LiveStreamSpecialGift,
	val kind: Int,
) : PurchaseCallback {
	override fun onResult(result: String) {
		when (kind) {
			0 -> {
				FileManager.Helper.downloadFile(owner.context, result, SpecialGiftRequestCallback(owner, gift, 0))
				return
			}

			1 -> {
				FileManager.Helper.downloadFile(owner.context, result, SpecialGiftRequestCallback(owner, gift, 1))
				return
			}

			else -> {
				FileManager.Helper.downloadFile(owner.context, result, SpecialGiftRequestCallback(owner, gift, 2))
				return
			}
		}
	}
}
