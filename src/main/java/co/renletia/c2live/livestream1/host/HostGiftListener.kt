package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.gift.GiftPositionListener
import co.renletia.c2live.livestream1.gift.GiftStateListener

/**
 * Keeps the host screen's memory of its gift panel (restored the next time the panel opens): the
 * page the gift list was left on and whether the gift tab (rather than the special-gift tab) was shown.
 */
class HostGiftListener(
    private val fragment: LiveStreamHostFragment,
    private val mode: Int,
) : GiftPositionListener, GiftStateListener {
    override fun onPosition(giftIndex: Int) {
        fragment.previousSnapPosition = giftIndex
    }

    override fun onStateChanged(enabled: Boolean) {
        fragment.isGiftTabSelected = enabled
    }
}
