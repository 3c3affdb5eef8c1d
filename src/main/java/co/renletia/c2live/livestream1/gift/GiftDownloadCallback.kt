/*
 * Receives the file URI of a completed request and passes it to FileManager.handleResponse with a
 * SendGiftCallback. That callback gets the fragment, gift, image URL, id, name and scale
 * unchanged, so the sending step has every value it needs.
 */
package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2

class GiftDownloadCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamGift,
    private val imageUrl: String,
    private val giftId: String,
    private val giftName: String,
    private val scale: Float
) : ResultCallback2 {

    override fun onResponse(fileUri: String) {

        FileManager.handleResponse(
            fileUri,
            SendGiftCallback(fragment, gift, imageUrl, giftId, giftName, scale)
        )
    }
}
