/*
 * Hides a gift's view on the battle fragment when the player showing that gift finishes or fails,
 * then unregisters itself from that player. Mode 0 ties it to firstPlayer, and any other value
 * ties it to secondPlayer.
 */
package co.renletia.c2live.livestream1.battle

import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class GiftPlayerListener(
    val fragment: LiveStreamBattleFragment,
    val gift: LiveStreamGift,
    val mode: Int
) : Player.Listener {

    override fun onPlayerError(e: PlaybackException) {
        // Removal comes before hiding, so if hideGiftView throws, the listener is already
        // detached.
        if (mode == 0) fragment.firstPlayer?.removeListener(this) else fragment.secondPlayer?.removeListener(this)
        when (mode) {
            0 -> {
                e.printStackTrace()
                fragment.hideGiftView(gift)
            }
            else -> {
                e.printStackTrace()
                fragment.hideGiftView(gift)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (mode) {
            0 -> {
                // 4 is Player.STATE_ENDED. Buffering or ready changes leave the gift shown.
                if (playbackState == 4) {
                    try {
                        fragment.hideGiftView(gift)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    } finally {
                        // Runs in finally, so the listener is removed even when hiding fails.
                        fragment.firstPlayer?.removeListener(this)
                    }
                }
            }
            else -> {
                if (playbackState == 4) {
                    try {
                        fragment.hideGiftView(gift)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    } finally {
                        // Mirrors the mode 0 branch but releases secondPlayer instead.
                        fragment.secondPlayer?.removeListener(this)
                    }
                }
            }
        }
    }
}
