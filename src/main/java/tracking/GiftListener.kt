package tracking

/** Told when the gift catalogue of the live stream store was (re)loaded. */
fun interface GiftListener {
    fun onGiftsLoaded()
}
