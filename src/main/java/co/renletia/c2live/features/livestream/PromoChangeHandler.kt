/*
 * Reacts to each SessionState change by storing a changed promo code in the view model and
 * launching a promo fetch on the IO dispatcher. Repeated identical codes launch nothing, and a
 * null state throws at the non-null assertion.
 */
package co.renletia.c2live.features.livestream

import androidx.lifecycle.viewModelScope
import config.SessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromoChangeHandler(val viewModel: PromoViewModel) : Function1<SessionState?, Unit> {
    // Refetches the promo whenever the session's promo code changes
    override fun invoke(p1: SessionState?) {
        val state = p1!!
        val promoCode = state.promoCode
        if (promoCode != viewModel.promoCode) {
            viewModel.promoCode = promoCode
            viewModel.viewModelScope.launch(Dispatchers.IO, block = PromoViewModelFetchPromoClosure2x1(viewModel))
        }
    }
}
