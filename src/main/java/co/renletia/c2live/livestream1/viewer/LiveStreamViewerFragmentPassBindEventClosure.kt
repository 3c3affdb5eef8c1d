/*
 * Coroutine body that waits 200 ms and then calls retryBindEvent with the attempt number raised by
 * one, passing maxAttempts through unchanged.
 */
package co.renletia.c2live.livestream1.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LiveStreamViewerFragmentPassBindEventClosure(
    private val fragment: LiveStreamViewerFragment,
    private val attempt: Int,
    private val maxAttempts: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        fragment.retryBindEvent(attempt + 1, maxAttempts)
    }
}
