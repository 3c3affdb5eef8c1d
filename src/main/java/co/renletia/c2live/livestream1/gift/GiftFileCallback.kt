package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager
import request.ResultCallback2

class GiftFileCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamSpecialGift?,
    private val actionType: Int
) : ResultCallback2 {

    override fun onFileChosen(fileUri: String) {

        when (actionType) {
            0 -> {
                FileManager.request(
                    fragment.context,
                    fileUri,
                    GiftRequestCallback(fragment, gift, 0)
                )
            }
            else -> {
                FileManager.request(
                    fragment.context,
                    fileUri,
                    GiftRequestCallback(fragment, gift, 1)
                )
            }
        }
    }
}
