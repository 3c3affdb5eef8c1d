/*
 * Suspending callback that waits 200 ms, then calls the host fragment's passBindAttempt with the
 * attempt number raised by one and the same maxAttempts.
 */
package co.renletia.c2live.livestream1.battle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LiveStreamBattleHostFragmentPassBindEventClosure1x1(
    private val fragment: LiveStreamBattleHostFragment,
    private val attempt: Int,
    private val maxAttempts: Int
) : suspend (CoroutineScope) -> Unit {

    // Waits briefly, then retries binding with the next attempt number.
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        // This class does not compare attempt with maxAttempts; for example, attempt 2 is always
        // passed on as 3.
        fragment.passBindAttempt(attempt + 1, maxAttempts)
    }
}
