package co.renletia.c2live.features.profile

/** An action a profile menu entry runs on the screen that opened the menu. */
fun interface ProfileCallback {
    fun onAction()
}
