/*
 * Adapts a SelectionListener into a LiveData Observer that forwards each value to it. Equality and
 * hash code follow the wrapped listener, so two wrappers around the same listener count as the
 * same observer.
 */
package co.renletia.c2live.livestream1.host

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: SelectionListener) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
