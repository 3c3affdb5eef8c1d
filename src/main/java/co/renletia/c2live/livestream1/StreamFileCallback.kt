/*
 * Hands the animation URL to FileManager.handleResponse with a BattleEventCallback for the given
 * name. Action 0 uses code 0 and then calls handleChannel(name), while any other action uses code
 * 1 and leaves the channel alone.
 */
package co.renletia.c2live.livestream1

import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

class StreamFileCallback(val liveStreamService: LiveStreamService, val name: String, val action: Int) : ResultCallback2 {

    override fun onResponse(animationUrl: String) {
        when (action) {
            0 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(animationUrl, BattleEventCallback(liveStreamService, name, 0))
                liveStreamService.handleChannel(name)
            }
            else -> {
                LiveStreamService.isLive
                FileManager.handleResponse(animationUrl, BattleEventCallback(liveStreamService, name, 1))
            }
        }
    }
}
