/*
 * Passes a raw server reply to FileManager.handleResponse with a SpecialGiftRequestCallback for
 * the same owner and gift. Kinds 0 and 1 keep their value and every other kind maps to 2, so the
 * request callback only sees kinds 0 to 2.
 */
package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2

class SpecialGiftResultCallback(
	val owner: HostGiftFragment,
	val gift: LiveStreamSpecialGift,
	val kind: Int,
) : ResultCallback2 {
	override fun onResponse(result: String) {
		when (kind) {
			0 -> {
				FileManager.handleResponse(owner.context, result, SpecialGiftRequestCallback(owner, gift, 0))
				return
			}

			1 -> {
				FileManager.handleResponse(owner.context, result, SpecialGiftRequestCallback(owner, gift, 1))
				return
			}

			else -> {
				FileManager.handleResponse(owner.context, result, SpecialGiftRequestCallback(owner, gift, 2))
				return
			}
		}
	}
}
