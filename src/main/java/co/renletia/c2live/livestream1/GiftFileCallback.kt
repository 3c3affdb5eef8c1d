/*
 * Translates this callback's action code into the code given to a new LiveStreamGiftCallback, then
 * passes the cached URL with it to FileManager.handleResponse. The gift, channel name and service
 * are forwarded unchanged.
 */
package co.renletia.c2live.livestream1

import app.api.ResultCallback2
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager.FileManager

class GiftFileCallback(val gift: LiveStreamGift, val channelName: String, val liveStreamService: LiveStreamService, val action: Int) : ResultCallback2 {

    override fun onResponse(cachedUrl: String) {
        // Codes are remapped, not copied: 0 becomes 3, 1 stays 1, 2 becomes 0, 3 becomes 4, and
        // any other value becomes 2.
        when (action) {
            0 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(cachedUrl, LiveStreamGiftCallback(gift, channelName, liveStreamService, 3))
            }
            1 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(cachedUrl, LiveStreamGiftCallback(gift, channelName, liveStreamService, 1))
            }
            2 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(cachedUrl, LiveStreamGiftCallback(gift, channelName, liveStreamService, 0))
            }
            3 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(cachedUrl, LiveStreamGiftCallback(gift, channelName, liveStreamService, 4))
            }
            else -> {
                LiveStreamService.isLive
                FileManager.handleResponse(cachedUrl, LiveStreamGiftCallback(gift, channelName, liveStreamService, 2))
            }
        }
    }
}
