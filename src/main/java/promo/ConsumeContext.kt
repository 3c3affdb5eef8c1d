package promo

import android.content.Context
import app.api.ApiRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The promo banner's source: [api] asks the server, the parsed [PromoResponse] lands in [stateFlow]
 * and the view models collect it from [promoFlow].
 */
class ConsumeContext(context: Context) {
    val api = ApiRequest(context)
    val stateFlow = MutableStateFlow<Any?>(null)
    val promoFlow: StateFlow<Any?> = stateFlow.asStateFlow()
}
