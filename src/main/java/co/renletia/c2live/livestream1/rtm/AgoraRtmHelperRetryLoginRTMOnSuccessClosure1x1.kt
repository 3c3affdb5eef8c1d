/*
 * After a successful login retry, clears the pending-retry flag and calls onDone on the helper's
 * login info, if it has any.
 */
package co.renletia.c2live.livestream1.rtm

import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperRetryLoginRTMOnSuccessClosure1x1(
    private val helper: RtmHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.retryPending = false
        helper.loginInfo?.onDone()
    }
}
