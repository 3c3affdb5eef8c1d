/*
 * Suspending callback that waits 200 ms, then calls the viewer fragment's bindBattleService with
 * the attempt number raised by one and the same maxAttempts.
 */
package co.renletia.c2live.livestream1.battle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LiveStreamBattleViewerFragmentPassBindEventClosure1x1(
    private val fragment: LiveStreamBattleFragment,
    private val attempt: Int,
    private val maxAttempts: Int
) : suspend (CoroutineScope) -> Unit {

    // Waits briefly, then retries binding with the next attempt number.
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        // This class does not compare attempt with maxAttempts; for example, attempt 2 is always
        // passed on as 3.
        fragment.bindBattleService(attempt + 1, maxAttempts)
    }
}
