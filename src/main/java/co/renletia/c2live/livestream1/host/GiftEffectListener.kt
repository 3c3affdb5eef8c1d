package co.renletia.c2live.livestream1.host

/** Follows the host screen's gift effect: its count animation starting / ending and the effect ending. */
interface GiftEffectListener {
    fun onAnimationStart()

    fun onAnimationEnd()

    fun onEffectEnd()
}
