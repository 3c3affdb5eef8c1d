/*
 * Passes the animation URL to FileManager.handleResponse with a LiveStreamGiftCallback2 built from
 * every constructor value in the same order, so the flag, both gifts, the channel and the callback
 * reach that handler untouched.
 */
package co.renletia.c2live.livestream1

import callback.ActionCallback
import app.api.ResultCallback2
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager.FileManager

class GiftSendCallback(val flag: Boolean, val gift: LiveStreamGift, val channelName: String, val liveStreamService: LiveStreamService, val otherGift: LiveStreamGift, val callback: ActionCallback) : ResultCallback2 {

    override fun onResponse(animationUrl: String) {
        LiveStreamService.isLive
        FileManager.handleResponse(animationUrl, LiveStreamGiftCallback2(flag, gift, channelName, liveStreamService, otherGift, callback))
    }
}
