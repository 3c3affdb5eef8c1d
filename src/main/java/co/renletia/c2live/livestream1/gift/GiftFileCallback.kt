/*
 * Forwards a received file URI to FileManager.handleResponse with a GiftRequestCallback for the
 * same fragment and gift. Action 0 maps to request action 0, which sends the special gift on
 * success. Any other value maps to 1, which starts the gift purchase on success. A null gift is
 * passed through as it is.
 */
package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2

class GiftFileCallback(
    private val fragment: LiveStreamGiftFragment,
    private val gift: LiveStreamSpecialGift?,
    private val actionType: Int
) : ResultCallback2 {

    override fun onResponse(fileUri: String) {

        when (actionType) {
            0 -> {
                FileManager.handleResponse(
                    fragment.context,
                    fileUri,
                    GiftRequestCallback(fragment, gift, 0)
                )
            }
            else -> {
                FileManager.handleResponse(
                    fragment.context,
                    fileUri,
                    GiftRequestCallback(fragment, gift, 1)
                )
            }
        }
    }
}
