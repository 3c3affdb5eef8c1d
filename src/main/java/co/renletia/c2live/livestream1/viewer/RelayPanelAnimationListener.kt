/*
 * Listens to a relay panel animation on the viewer. Its start hides the progress bar. Its end
 * checks that the stream is live, may join the guest's relay channel and asks the service to
 * update relay states. It then maps each pair's uiState to a state for relay slots 1 to 3 and
 * finally posts LiveStreamViewerTask(fragment, 20) to the fragment's handler.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import android.view.animation.Animation
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import app.gift.model.EmptySlotState
import app.gift.model.RelayActiveState
import app.gift.model.RelayPendingState
import app.gift.model.SlotClosedState
import app.gift.model.SlotIdleState
import app.gift.model.SlotOpenState
import app.gift.model.SpotlightState

class RelayPanelAnimationListener(
    val fragment: LiveStreamViewerFragment,
    val streamInfo: LiveStreamInfo
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        fragment.binding!!.progressBar.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (fragment.isHostDestroyed()) return
        // A stream that is no longer live resets the panel to state 0 and skips all slot work.
        if (!streamInfo.isLive()) {
            fragment.setPanelState(0)
            return
        }
        fragment.binding!!.filterButton.visibility = View.GONE
        val liveService = fragment.getLiveStreamService()
        // Joins the guest's channel only once hello has been received and the guest's user id is
        // absent from the relay list (index -1). guest is set false before joining, so a later end
        // event does not join again.
        if (liveService != null && liveService.isHelloReceived && streamInfo.guest &&
            streamInfo.crossChannelMediaRelay.findIndexByUserId(streamInfo.guestBoxProfile.user.userId) == -1
        ) {
            streamInfo.guest = false
            fragment.joinRelayChannel(streamInfo.guestBoxProfile.channelName)
        }
        val svc = fragment.getLiveStreamService()
        svc?.updateRelayStates()
        // Only indices 1 to 3 of battleState.pairs are read; index 0 is left alone here.
        for (i in 1..3) {
            val relayEntry = fragment.getViewModel().battleState.pairs[i] as ChannelMediaRelayPair?
            if (relayEntry == null) {
                fragment.resetSlot(i, EmptySlotState)
            } else {
                val info = relayEntry.first
                val slotState: Any = when (info.uiState) {
                    "accepted" -> SlotOpenState
                    "joinoption" -> SlotIdleState
                    "vacant" -> SpotlightState
                    "pending" -> SlotClosedState
                    "live" -> {
                        if (info.isActive()) RelayPendingState
                        else RelayActiveState
                    }
                    else -> EmptySlotState
                }
                // A relay slot in either live state is cleared when its user is not hostPair's
                // user; a null hostPair compares as null, so it counts as different unless the
                // entry's userId is also null.
                if (fragment.hostPair?.first?.userId != relayEntry?.first?.userId &&
                    (slotState == RelayPendingState ||
                        slotState == RelayActiveState)
                ) {
                    fragment.clearRelaySlot(i)
                }
            }
        }
        // Posting the task, rather than calling it, runs it on a later handler pass after this
        // callback has returned.
        fragment.handler.post(LiveStreamViewerTask(fragment, 20))
    }
}
