/*
 * A coroutine body that waits 200 ms and then calls loadGiftData on the fragment. delay suspends
 * rather than blocks, so cancelling the scope during the pause skips the reload.
 */
package co.renletia.c2live.livestream1.gift

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LiveStreamGiftFragmentRefreshGiftListClosure(
    private val fragment: LiveStreamGiftFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Short pause before reloading the gift list
        delay(200)
        fragment.loadGiftData()
    }
}
