/*
 * A suspend function object that sends a GET to promo_banner/get_active through the view model's
 * repository API. The reply goes to a WalletResponseHandler built on that repository.
 */
package co.renletia.c2live.features.livestream

import app.callbacks2.WalletResponseHandler
import kotlinx.coroutines.CoroutineScope

// Requests the active promo banner
internal class PromoViewModelFetchPromoClosure2x1(
    private val viewModel: PromoViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used. Only the repository is read from the view model.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        repository.api.sendRequest(
            "promo_banner/get_active", "GET", "User", null,
            WalletResponseHandler(repository, 20)
        )
    }
}
