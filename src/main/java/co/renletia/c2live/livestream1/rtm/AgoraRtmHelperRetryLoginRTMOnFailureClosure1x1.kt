/*
 * Runs after a failed login retry and applies the same state change as
 * AgoraRtmHelperRetryLoginRTMClosure2: the pending-retry flag is cleared and the login state
 * becomes LOGGED_OUT.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperRetryLoginRTMOnFailureClosure1x1(
    private val helper: RtmHelper,
    private val errorInfo: ErrorInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.retryPending = false
        helper.loginHolder.state = RtmLoginState.LOGGED_OUT
    }
}
