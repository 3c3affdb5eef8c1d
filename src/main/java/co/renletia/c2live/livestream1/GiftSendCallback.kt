package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.ActionCallbacks.ActionCallback
import co.renletia.c2live.livestream1.ResultCallbacks.ResultCallback2
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager

class GiftSendCallback(val flag: Boolean, val gift: LiveStreamGift, val channelName: String, val liveStreamService: LiveStreamService, val otherGift: LiveStreamGift, val callback: ActionCallback) : ResultCallback2 {

    override fun onResult(animationUrl: String) {
        LiveStreamService.isLive
        FileManager.loadFile(animationUrl, LiveStreamGiftCallback2(flag, gift, channelName, liveStreamService, otherGift, callback))
    }
}
