package co.renletia.c2live.features.livestream

/** Receives the option picked in [PromoBannerFragment] (0, 1 or 2). */
fun interface LiveStreamCountCallback {
    fun onCountChanged(count: Int)
}
