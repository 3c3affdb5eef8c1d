package co.renletia.c2live.features.profile

import java.util.function.Predicate

/**
 * A java.util.function.Predicate that asks a Kotlin function whose result is a Boolean (used with
 * removeIf on user lists and the live stream service's user sets); [mode] tells the call sites apart.
 */
class FunctionPredicate<T>(private val function: (T) -> Any?, private val mode: Int) : Predicate<T> {
    override fun test(t: T): Boolean = function(t) == true
}
