/*
 * Receives the gift picked in a gift panel and finishes the selection. The panel is removed
 * synchronously, the video container is hidden and the gift buttons are re-enabled. The gift is
 * then passed to handleGiftEvent. Type 0 leaves the chat button as it is, while any other type
 * disables tvChat.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.model.LiveStreamGift

class GiftResultCallback(val liveStreamBattleFragment: LiveStreamBattleFragment, val liveStreamGiftFragment2: LiveStreamGiftFragment2, val type: Int) : app.listeners.ResultListener {

    override fun onResult(result: Any?) {
        if (type == 0) {
            val gift = result as LiveStreamGift?
            try {
                // Removal errors are printed but not rethrown, so the gift is still handled.
                liveStreamBattleFragment.parentFragmentManager.beginTransaction().remove(liveStreamGiftFragment2).commitNow()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            liveStreamBattleFragment.binding!!.videoContainer.visibility = View.GONE
            liveStreamBattleFragment.setGiftButtonsEnabled(true)
            // A null result throws here, after the panel is already gone and the buttons are
            // re-enabled.
            liveStreamBattleFragment.handleGiftEvent(gift!!)

        } else {
            val gift = result as LiveStreamGift?
            try {
                liveStreamBattleFragment.parentFragmentManager.beginTransaction().remove(liveStreamGiftFragment2).commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            liveStreamBattleFragment.binding!!.videoContainer.visibility = View.GONE
            liveStreamBattleFragment.setGiftButtonsEnabled(true)
            // Unlike type 0, this path keeps the chat button disabled after the gift is handled.
            liveStreamBattleFragment.setButtonEnabled(liveStreamBattleFragment.binding!!.tvChat, false)
            liveStreamBattleFragment.handleGiftEvent(gift!!)
        }
    }
}
