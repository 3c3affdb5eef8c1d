package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager
import request.ResultCallback2

class GiftDownloadCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamGift,
    private val imageUrl: String,
    private val giftId: String,
    private val giftName: String,
    private val scale: Float
) : ResultCallback2 {

    override fun onFileChosen(fileUri: String) {

        FileManager.requestGift(
            fileUri,
            SendGiftCallback(fragment, gift, imageUrl, giftId, giftName, scale)
        )
    }
}
