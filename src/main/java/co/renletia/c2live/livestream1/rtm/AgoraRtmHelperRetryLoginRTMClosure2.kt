/*
 * Clears the helper's pending-retry flag and sets its login holder's state to LOGGED_OUT when run
 * as a coroutine block.
 */
package co.renletia.c2live.livestream1.rtm

import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperRetryLoginRTMClosure2(
    private val helper: RtmHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.retryPending = false
        helper.loginHolder.state = RtmLoginState.LOGGED_OUT
    }
}
