package observers

/** Observes a value that arrives as a pair (e.g. a stream update and what changed). */
fun interface ValueObserver {
    fun onPairUpdate(value: Any?)
}
