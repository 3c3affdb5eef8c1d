package co.renletia.c2live.livestream1.gift

/** Told when the viewer taps a gift reserved to a VIP level they have not reached. */
fun interface ListenerExclusiveGift {
    fun onSelected(level: Int, category: Int)
}
