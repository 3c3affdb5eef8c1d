package callback

/**
 * A no-argument action run later (the app's compiled `() -> Unit` lambdas):
 * timers, lifecycle observers and dialogs call [invoke] when their moment comes.
 */
fun interface ActionCallback {
    operator fun invoke()
}
