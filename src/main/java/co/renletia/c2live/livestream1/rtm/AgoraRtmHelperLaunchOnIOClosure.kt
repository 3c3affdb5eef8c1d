/*
 * Wraps a suspend block with a CoroutineScope receiver as a plain suspending function, running it
 * with the given scope as receiver.
 */
package co.renletia.c2live.livestream1.rtm

import kotlinx.coroutines.CoroutineScope

internal class AgoraRtmHelperLaunchOnIOClosure(
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        block(scope)
    }
}
