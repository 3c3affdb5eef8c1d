/*
 * Empties the helper's channel and general listener lists, sets its retry count to 1 and releases
 * the RTM client. It then always passes the stored error, callback and success value to
 * AgoraRtmHelperReleaseClosure1x1. Any exception thrown during this teardown is printed and
 * swallowed, so that report still runs.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgoraRtmHelperReleaseClosure(
    private val helper: RtmHelper,
    private val error: ErrorInfo,
    private val callback: ResultCallback<Void>?,
    private val success: Void?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            helper.channelListeners.clear()
            helper.listeners.clear()
            helper.retryCount = 1
            // Release is the last step, so if it throws, the listener lists are already empty and
            // the retry count already set.
            RtmClient.release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Report back on the main thread whether or not the release succeeded
            withContext(
                Dispatchers.Main,
                AgoraRtmHelperReleaseClosure1x1(helper, error, callback, success)
            )
        }
    }
}
