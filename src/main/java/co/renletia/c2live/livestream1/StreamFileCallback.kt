package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.ResultCallbacks.ResultCallback2
import co.renletia.c2live.msb.FileManager

class StreamFileCallback(val liveStreamService: LiveStreamService, val name: String, val action: Int) : ResultCallback2 {

    override fun onResult(animationUrl: String) {
        when (action) {
            0 -> {
                LiveStreamService.isLive
                FileManager.loadFile(animationUrl, BattleEventCallback(liveStreamService, name, 0))
                liveStreamService.handleChannel(name)
            }
            else -> {
                LiveStreamService.isLive
                FileManager.loadFile(animationUrl, BattleEventCallback(liveStreamService, name, 1))
            }
        }
    }
}
