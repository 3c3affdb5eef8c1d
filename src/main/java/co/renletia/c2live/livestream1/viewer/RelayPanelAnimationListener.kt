package co.renletia.c2live.livestream1.viewer

import android.view.View
import android.view.animation.Animation
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import slots.EmptySlotState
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
        if (fragment.isHostDestroyed) return
        if (!streamInfo.isLive) {
            fragment.setPanelState(0)
            return
        }
        fragment.binding!!.filterButton.visibility = View.GONE
        val liveService = fragment.getService()
        if (liveService != null && liveService.isHelloReceived && streamInfo.isGuest &&
            streamInfo.crossChannelMediaRelay.indexOf(streamInfo.guestPair.first.userId) == -1
        ) {
            streamInfo.isGuest = false
            fragment.joinRelayChannel(streamInfo.guestPair.first.channelName)
        }
        val svc = fragment.getService()
        svc?.updateRelayStates()
        for (i in 1..3) {
            val relayEntry = fragment.getViewerState().relays.pairs[i] as ChannelMediaRelayPair?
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
                        if (info.isActive) RelayPendingState
                        else RelayActiveState
                    }
                    else -> EmptySlotState
                }
                if (fragment.hostPair.first.userId != info.profile.first.userId &&
                    (slotState == RelayPendingState ||
                        slotState == RelayActiveState)
                ) {
                    fragment.clearRelaySlot(i)
                }
            }
        }
        fragment.handler.post(LiveStreamViewerTask(fragment, 20))
    }
}
