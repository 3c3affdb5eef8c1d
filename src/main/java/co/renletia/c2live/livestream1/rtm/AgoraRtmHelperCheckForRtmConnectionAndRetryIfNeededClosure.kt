/*
 * Suspending function object that, when invoked with a coroutine scope, only reads the retry job
 * held by the helper.
 */
package co.renletia.c2live.livestream1.rtm

import kotlinx.coroutines.CoroutineScope

internal class AgoraRtmHelperCheckForRtmConnectionAndRetryIfNeededClosure(
    private val helper: RtmHelper
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        helper.retryJob
    }
}
