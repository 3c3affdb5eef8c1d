/*
 * Closes a specific gift panel on behalf of the battle fragment. The panel is removed
 * synchronously, the video container is hidden, gift and chat buttons are re-enabled, and the chat
 * and gift animations are swapped back. Type 0 and any other type run identical steps.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2

class GiftCloseAction(val liveStreamBattleFragment: LiveStreamBattleFragment, val liveStreamGiftFragment2: LiveStreamGiftFragment2, val type: Int) : callback.ActionCallback {
    override fun invoke() {
        if (type == 0) {
            try {
                // A removal failure, for example after the panel has already been detached, is
                // swallowed so the restore steps below always run.
                liveStreamBattleFragment.parentFragmentManager.beginTransaction().remove(liveStreamGiftFragment2).commitNow()

            } catch (e: Exception) {
            }

            // The container is hidden even if the removal failed.
            liveStreamBattleFragment.binding!!.videoContainer.visibility = View.GONE
            liveStreamBattleFragment.setGiftButtonsEnabled(true)
            liveStreamBattleFragment.setButtonEnabled(liveStreamBattleFragment.binding!!.tvChat, true)
            liveStreamBattleFragment.animateChatVisibility(true)
            liveStreamBattleFragment.animateGiftVisibility(false)

        } else {
            try {
                liveStreamBattleFragment.parentFragmentManager.beginTransaction().remove(liveStreamGiftFragment2).commitNow()
            } catch (e: Exception) {
            }

            liveStreamBattleFragment.binding!!.videoContainer.visibility = View.GONE
            liveStreamBattleFragment.setGiftButtonsEnabled(true)
            liveStreamBattleFragment.setButtonEnabled(liveStreamBattleFragment.binding!!.tvChat, true)
            liveStreamBattleFragment.animateChatVisibility(true)
            liveStreamBattleFragment.animateGiftVisibility(false)
        }
    }
}
