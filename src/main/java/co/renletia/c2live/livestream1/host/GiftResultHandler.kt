/*
 * Forwards a gift chosen in the gift fragment to the host fragment, in one of two modes fixed by
 * which constructor was called. Mode 0 removes the gift fragment synchronously, hides the bottom
 * container and restores live controls before sending. Mode 1 hides the banner and sends only
 * while the gift fragment is still added.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.listeners.ResultListener
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment

class GiftResultHandler private constructor(
    val mode: Int,
    val giftFragment: LiveStreamGiftFragment,
    val hostFragment: LiveStreamHostFragment
) : ResultListener {
    constructor(giftFragment: LiveStreamGiftFragment, hostFragment: LiveStreamHostFragment) : this(1, giftFragment, hostFragment)
    /**
     * Passing the host fragment first selects mode 0; the swapped order above selects mode 1.
     */
    constructor(hostFragment: LiveStreamHostFragment, giftFragment: LiveStreamGiftFragment) : this(0, giftFragment, hostFragment)
    override fun onResult(obj: Any?) {
        when (mode) {
            0 -> {
                val giftFragment = giftFragment
                val hostFragment = hostFragment
                val gift = obj as co.renletia.c2live.livestream1.model.LiveStreamGift?
                try { hostFragment.getChildFragmentManager().beginTransaction().remove(giftFragment).commitNow() } catch (e: Exception) { e.printStackTrace() }
                hostFragment.binding!!.bottomContainer.visibility = View.GONE
                hostFragment.showLiveControls()
                hostFragment.sendGift(gift!!)
            }
            else -> {
                val gift = obj as co.renletia.c2live.livestream1.model.LiveStreamGift?
                if (giftFragment.isAdded()) {
                    hostFragment.hideBanner()
                    hostFragment.sendGift(gift!!)
                }
            }
        }
    }
}
