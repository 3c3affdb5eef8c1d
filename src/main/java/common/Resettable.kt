package common

/** Something a posted TaskRunnable (operation 7) puts back into its starting state. */
fun interface Resettable {
    fun reset()
}
