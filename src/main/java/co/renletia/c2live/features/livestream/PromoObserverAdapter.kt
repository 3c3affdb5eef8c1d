/*
 * Adapts PromoChangeHandler to a LiveData Observer, forwarding each change to it. Equality and
 * hashing delegate to the handler, so any two adapters wrapping the same handler compare equal.
 */
package co.renletia.c2live.features.livestream

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import config.SessionState

class PromoObserverAdapter(val handler: PromoChangeHandler) : Observer<SessionState?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = handler

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return handler == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return handler.hashCode()
    }

    override fun onChanged(p1: SessionState?) {
        handler.invoke(p1)
    }
}
