package callbacks

import co.renletia.c2live.livestream1.LiveStreamService

/**
 * Hears the outcome of the host's periodic stream-quality check (DetailRunnable 9, [mode] 3):
 * a Pair(changed, level). When the quality level changed, the video encoder is configured again.
 */
class QualityResultCallback(private val service: LiveStreamService, private val mode: Int) {

    fun onResult(result: Pair<Boolean, Int>) {
        val (changed, level) = result
        if (!changed || service.isStopped) return
        service.deviceHealth.lastLevel = level
        service.updateVideoBitrate()
    }
}
