package co.renletia.c2live.features.livestream

import kotlinx.coroutines.CoroutineScope

// Collects the repository's promo updates for the view model
internal class PromoViewModelFetchPromoClosure(
    private val viewModel: PromoViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.promoFlow.collect(
            LiveStreamCollector(viewModel, 1)
        )
    }
}
