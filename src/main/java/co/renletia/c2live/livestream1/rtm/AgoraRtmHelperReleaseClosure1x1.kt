package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of [RtmHelper.release]: forgets the released client and reports back.
 */
class AgoraRtmHelperReleaseClosure1x1(
    private val helper: RtmHelper,
    private val error: ErrorInfo,
    private val callback: ResultCallback<Void>?,
    private val success: Void?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.rtmClient = null
        helper.joinedChannels.clear()
        helper.pendingTasks.clear()
        helper.loginHolder.state = RtmLoginState.LOGGED_OUT
        callback?.onSuccess(success)
    }
}
