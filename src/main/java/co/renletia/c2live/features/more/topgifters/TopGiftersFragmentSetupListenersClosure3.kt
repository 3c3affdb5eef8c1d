/*
 * Runs as a suspending block given a coroutine scope, collecting the view model's event flow into
 * a LiveStreamCollector built with the fragment.
 */
package co.renletia.c2live.features.more.topgifters

import co.renletia.c2live.features.livestream.LiveStreamCollector
import kotlinx.coroutines.CoroutineScope

// Forwards the view model's one-off events to the fragment.
internal class TopGiftersFragmentSetupListenersClosure3(
    private val fragment: TopGiftersFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A shared flow never completes, so this call suspends until the calling coroutine is
        // cancelled.
        fragment.viewModel.eventFlow.collect(LiveStreamCollector(fragment, 2))
    }
}
