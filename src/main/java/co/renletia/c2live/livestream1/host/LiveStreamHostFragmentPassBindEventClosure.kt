/*
 * Coroutine body that waits 200 ms, then calls retryBind on the fragment with the attempt number
 * raised by one and maxAttempts passed on unchanged.
 */
package co.renletia.c2live.livestream1.host

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Retries the bind after a short pause.
internal class LiveStreamHostFragmentPassBindEventClosure(
    private val fragment: LiveStreamHostFragment,
    private val attempt: Int,
    private val maxAttempts: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        delay(200)
        fragment.retryBind(attempt + 1, maxAttempts)
    }
}
