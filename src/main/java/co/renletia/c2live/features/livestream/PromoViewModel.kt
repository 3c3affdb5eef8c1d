/*
 * Holds the promo repository built on the application context and the last seen promo code. The
 * code starts empty, so the first differing code triggers a fetch. State is exposed read-only as
 * promoFlow, initially null.
 */
package co.renletia.c2live.features.livestream

import android.app.Application
import androidx.lifecycle.ViewModel
import promo.ConsumeContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PromoViewModel(application: Application) : ViewModel() {
    val repository = ConsumeContext(application.applicationContext)
    var promoCode = ""
    val _promoState = MutableStateFlow<Any?>(null)
    val promoFlow: StateFlow<Any?> = _promoState.asStateFlow()
}
