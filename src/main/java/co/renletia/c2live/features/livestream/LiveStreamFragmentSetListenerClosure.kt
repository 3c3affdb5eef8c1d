package co.renletia.c2live.features.livestream

import kotlinx.coroutines.CoroutineScope

// Collects the promo view model's updates for the fragment
internal class LiveStreamFragmentSetListenerClosure(
    private val fragment: LiveStreamFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.promoViewModel.promoFlow.collect(
            LiveStreamCollector(fragment, 0)
        )
    }
}
