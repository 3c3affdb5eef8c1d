/*
 * Tells a live-stream fragment when one gift's playback on the session's shared gift player has
 * stopped. Each instance is tied to a single gift. When playback ends or fails, it calls the
 * fragment's onGiftPlaybackFinished with that gift and removes itself from the player, so each
 * later gift needs its own listener. Mode 0 routes to the host fragment and any other value to the
 * viewer fragment.
 */
package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.utility.UserSession

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * The fragment passed in must match the mode, because it is cast to the host or viewer type with
 * no check.
 */
class GiftPositionListener(private val fragment: LiveStreamBaseFragment, private val gift: LiveStreamGift, private val mode: Int) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // Detaches first, so no further callbacks reach this listener even if the notification
        // below throws.
        UserSession.getInstance().session.giftPlayer.player?.removeListener(this)
        when (mode) {
            0 -> {
                error.printStackTrace()

                (fragment as LiveStreamHostFragment).onGiftPlaybackFinished(gift)
            }
            else -> {
                error.printStackTrace()

                (fragment as LiveStreamViewerFragment).onGiftPlaybackFinished(gift)
            }
        }

    }

    /**
     * Only STATE_ENDED acts; buffering, ready and idle states are ignored.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (mode) {
            0 -> {
                when (state) {
                    Player.STATE_ENDED -> {
                        try {
                            // Exceptions from the callback, including a failed cast, are printed,
                            // and the finally block detaches the listener either way.
                            try {
                                (fragment as LiveStreamHostFragment).onGiftPlaybackFinished(gift)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } finally {
                            UserSession.getInstance().session.giftPlayer.player?.removeListener(this)
                        }
                    }
                }
            }
            else -> {
                when (state) {
                    Player.STATE_ENDED -> {
                        try {
                            try {
                                (fragment as LiveStreamViewerFragment).onGiftPlaybackFinished(gift)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } finally {
                            UserSession.getInstance().session.giftPlayer.player?.removeListener(this)
                        }
                    }
                }
            }
        }

    }
}
