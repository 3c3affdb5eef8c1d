/*
 * Hands the animation URL to FileManager.handleResponse with a BattleRoundCallback whose code
 * equals the action for 0 and 1, and is 2 for anything else.
 */
package co.renletia.c2live.livestream1

import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

class StreamUrlCallback(val liveStreamService: LiveStreamService, val channelName: String, val name: String, val action: Int) : ResultCallback2 {

    override fun onResponse(animationUrl: String) {
        when (action) {
            0 -> {
                LiveStreamService.isLive
                // Action 0 passes name before channelName, the reverse of the other branches, and
                // then calls handleChannel(channelName).
                FileManager.handleResponse(animationUrl, BattleRoundCallback(liveStreamService, name, channelName, 0))
                liveStreamService.handleChannel(channelName)
            }
            1 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(animationUrl, BattleRoundCallback(liveStreamService, channelName, name, 1))
            }
            else -> {
                LiveStreamService.isLive
                FileManager.handleResponse(animationUrl, BattleRoundCallback(liveStreamService, channelName, name, 2))
            }
        }
    }
}
