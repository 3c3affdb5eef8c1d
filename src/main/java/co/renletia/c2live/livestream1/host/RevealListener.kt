package co.renletia.c2live.livestream1.host

/** Told when a hidden host view (rank / score badge) should be revealed. */
fun interface RevealListener {
    fun onReveal()
}
