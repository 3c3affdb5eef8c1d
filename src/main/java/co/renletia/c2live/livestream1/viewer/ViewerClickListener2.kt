/*
 * Handles taps on the live-stream viewer screen through one listener class. The integer action,
 * fixed when the listener is built, picks which branch of onClick runs. Every branch forwards to
 * the fragment passed in: toggling collapsible panels, opening the fuel shop, switching, joining,
 * replaying or closing relay slots 1 and 2, sending chat text, and leaving or minimizing the
 * stream. Several branches first check whether the tapped view is fully transparent and, if it is,
 * only reveal the controls, so a tap on hidden controls never fires their action. Any action
 * outside 0 to 28 falls through to replaying relay slot 2.
 */
package co.renletia.c2live.livestream1.viewer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair

//Click actions of the viewer screen, selected by action

class ViewerClickListener2(val fragment: LiveStreamViewerFragment, val action: Int) : View.OnClickListener {
    /**
     * The tapped view is read only by actions 15 to 18, for their alpha check; every other branch
     * works through the fragment alone.
     */
    override fun onClick(view: View) {
        when (action) {

            0 -> {

                // Flips between EXPANDED and MINIMIZED; any other spotlight state is left
                // unchanged.
                when(fragment.spotlightState) {
                    LiveStreamViewerFragment.SpotlightState.EXPANDED->{
                        fragment.setSpotlightState(LiveStreamViewerFragment.SpotlightState.MINIMIZED)

                    }
                    LiveStreamViewerFragment.SpotlightState.MINIMIZED->{
                        fragment.setSpotlightState(LiveStreamViewerFragment.SpotlightState.EXPANDED)

                    }
                    else->{}
                }

            }

            1 -> {
                // Same two-way toggle as the spotlight, applied to the 2x heart multiplier state;
                // other states are ignored.
                when(fragment.heartMultiplier2xState) {
                    LiveStreamViewerFragment.HeartMultiplier2xState.EXPANDED->{
                        fragment.setHeartMultiplier2xState(LiveStreamViewerFragment.HeartMultiplier2xState.MINIMIZED)

                    }
                    LiveStreamViewerFragment.HeartMultiplier2xState.MINIMIZED->{
                        fragment.setHeartMultiplier2xState(LiveStreamViewerFragment.HeartMultiplier2xState.EXPANDED)

                    }
                    else->{}
                }

            }

            2-> {

                // Same toggle again, this time for the 5x heart multiplier state.
                when(fragment.heartMultiplier5xState) {
                    LiveStreamViewerFragment.HeartMultiplier5xState.EXPANDED->{
                        fragment.setHeartMultiplier5xState(LiveStreamViewerFragment.HeartMultiplier5xState.MINIMIZED)

                    }
                    LiveStreamViewerFragment.HeartMultiplier5xState.MINIMIZED->{
                        fragment.setHeartMultiplier5xState(LiveStreamViewerFragment.HeartMultiplier5xState.EXPANDED)

                    }
                    else->{}
                }

            }

            3->{
                // The fuel shop source is cleared before the shop is opened with argument 3, so no
                // earlier source carries over.
                fragment.setFuelShopSource("")
                fragment.openFuelShop(3)
            }

            4->{
                fragment.showFullView(1)

            }

            5->{
                // The relay info records slot 1 as the main position before the surfaces are
                // swapped, so both agree on which slot is main.
                fragment.getStreamInfo().crossChannelMediaRelay.setMainPosition(1)
                fragment.switchSurfaceView(1)
            }

            6-> {

                fragment.replayRelay(1)
            }

            // Actions 7 and 8 both close relay slot 1, and actions 6 and 9 both replay it.
            7-> {

                fragment.closeRelay(1)
            }
            8-> {

                fragment.closeRelay(1)
            }
            9-> {

                fragment.replayRelay(1)
            }
            10->{

                // Controls are hidden only when the fragment is hosted by LiveStreamActivity.
                if(fragment.context is LiveStreamActivity) {
                    fragment.showControls(false)

                }

                val binding = fragment.binding!!
                // A fully transparent emoji button is read as hidden controls, so the first tap
                // only reveals them and a later tap leaves the stream.
                if(binding.emojiButton.alpha==0F) {
                    fragment.revealControls()
                }else {
                    val service = fragment.getLiveStreamService()
                    if (service != null) {
                        // The battle listener is detached from the service before either exit path
                        // runs.
                        service.battleListener = null
                        if (service.streamInfo.isLive()) {
                            val str = fragment.requireActivity().intent.getStringExtra("pip_type")
                            // With no "pip_type" extra, or an empty one, the type falls back to
                            // "pip_regular".
                            val type = if(str.isNullOrEmpty()) "pip_regular" else str

                            // The same intent is both broadcast locally and set as the activity
                            // result, so both receivers get pip_type and data_from.
                            val intent = Intent("live_stream_pip")
                            intent.putExtra("pip_type", type)
                            intent.putExtra("data_from", LiveStreamActivity::class.java.name)
                            LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)
                            fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                            fragment.closeStream()


                        } else {
                            // A stream that is not live stops playback and leaves, the same as
                            // when no service is available.
                            fragment.stopPlayback()
                            fragment.leaveStream(true)

                        }
                    } else {
                        fragment.stopPlayback()
                        fragment.leaveStream(true)
                    }

                }
            }

            11->{
                val binding = fragment.binding!!
                // Only non-empty text is sent. If the service is null, nothing is sent, but the
                // input is still cleared and the share icon restored.
                if(binding.messageInput.text!=null) {
                    if(binding.messageInput.text.toString().isNotEmpty()) {
                        binding.chatList.scrollToPosition(0)
                        fragment.getLiveStreamService()?.sendChatText(binding.messageInput.text.toString())

                        binding.messageInput.setText("")
                        binding.shareButton.setImageResource(R.drawable.share_icon)
                    }
                }


            }

            // Closes chat input mode: hides the keyboard, clears the fuel shop source, shows the
            // overlay and action bar, and hides the input.
            12 -> {
                fragment.hideKeyboard()
                fragment.setFuelShopSource("")
                fragment.setOverlayVisible(true)
                fragment.setInputVisible(false)
                fragment.setActionBarVisible(true)

            }

            13 -> {
                // Sets nsfw to 0 and hides the gift panel. For a live stream, it then either calls
                // muteRemoteAudio, only while isRemoteAudioMuted is true and a challenge is ready,
                // or starts playback. For a stream that is not live, nothing more happens.
                fragment.getStreamInfo().nsfw = 0
                val binding = fragment.binding!!
                (binding.giftPanel.rootLayout as ConstraintLayout).visibility = View.GONE
                if (fragment.getStreamInfo().isLive()) {
                    if (fragment.getLiveStreamService()?.isChallengeReady == true) {
                        fragment.getLiveStreamService()?.let { if (it.isRemoteAudioMuted) it.muteRemoteAudio() }
                    } else {
                        fragment.startPlayback()
                    }
                }

            }

            14->{
                // Sends "pip_destroy" set to true locally before leaving the stream with true.
                val intent = Intent("live_stream_pip")
                intent.putExtra("pip_destroy", true)
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)
                fragment.leaveStream(true)

            }

            15 -> {

                // Actions 15 to 18 share this rule: a fully transparent view only reveals the
                // controls.
                if(view.alpha==0F) {
                    fragment.revealControls()
                }else {
                    if (fragment.context is LiveStreamActivity) {
                        val activity = fragment.context as LiveStreamActivity
                        activity.openProfile(fragment.getStreamInfo().publisher)

                    }
                }

            }

            16 -> {
                if(view.alpha==0F) {
                    fragment.revealControls()
                }else {
                    if (fragment.context is LiveStreamActivity) {
                        val activity = fragment.context as LiveStreamActivity
                        val streamInfo = fragment.getStreamInfo()

                        // The viewer count is updated with true before the viewer list opens with
                        // the same stream info paired with true.
                        activity.updateViewerCount(streamInfo, true )

                        fragment.onViewerListOpened(Pair(streamInfo, true))

                    }
                }

            }

            17 -> {
                if(view.alpha==0F) {
                    fragment.revealControls()
                }else {
                    // Only the first join message is used. A tap does nothing when there are no
                    // messages, no service, or when the message belongs to the viewer's own user.
                    val stickMessages = fragment.getLiveStreamService()?.joinMessages
                    if(stickMessages!=null) {
                        val viewModel = stickMessages.firstOrNull() as LiveChatStreamObject?
                        if (viewModel != null) {
                            if(fragment.myProfile.user.userId != viewModel.userId) {
                                if (fragment.context is LiveStreamActivity) {
                                    val activity = fragment.context as LiveStreamActivity
                                    LiveStreamActivity.handleBannerClick(activity, viewModel.userId, null, viewModel, ViewerResultListener(fragment, 0))
                                }
                            }
                        }
                    }
                }
            }

            18 -> {
                if(view.alpha==0F) {
                    fragment.revealControls()
                }else {
                    val binding = fragment.binding!!

                    // Sets controlsShown to true before making the top bar visible and showing the
                    // controls.
                    fragment.controlsShown = true
                    binding.topBar.visibility = View.VISIBLE
                    fragment.showControls(true)
                }
            }


            19 -> {
                fragment.closeStream()
            }

            20 -> {
                // Without a service, neither the mic toggle nor the icon update happens.
                fragment.getLiveStreamService()?.let {
                    it.toggleMicMute()
                    fragment.updateMicIcon(1)
                }


            }

            21 -> {
                fragment.toggleRelayAudio(1)
            }

            22-> {
                fragment.closeSurfaceView(1)
            }

            23->{
                // Same as action 3, but opens the fuel shop with argument 1.
                fragment.setFuelShopSource("")
                fragment.openFuelShop(1)
            }

            24 -> {
                // The relay map is looked up by slot number 2. If that slot has an entry, its
                // second value is marked "joinoption" before joining. If it has none, joinRelay(2)
                // still runs with nothing marked.
                val pair = fragment.getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo[2] as ChannelMediaRelayPair?
                pair?.second?.uiState = "joinoption"
                fragment.joinRelay(2)
            }

            25 -> {
                // Opens the relay menu for slot 2.
                fragment.showRelayMenu(2)
            }

            26-> {
                fragment.showFullView(2)
            }

            27-> {
                // Mirrors action 5 for slot 2: the main position is recorded before the surfaces
                // are swapped.
                fragment.getStreamInfo().crossChannelMediaRelay.setMainPosition(2)
                fragment.switchSurfaceView(2)
            }

            28 -> {
                // Same marking as action 24, applied to map entry 1 before joining relay slot 1.
                val pair = fragment.getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo[1] as ChannelMediaRelayPair?
                pair?.second?.uiState = "joinoption"
                fragment.joinRelay(1)
            }

            else-> {
                // Reached by every action number not listed above.
                fragment.replayRelay(2)
            }
        }
    }
}
