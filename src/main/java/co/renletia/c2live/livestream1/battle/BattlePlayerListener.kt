/*
 * Listens to one of the fragment's two gift players, chosen by kind. When playback ends or fails,
 * it shows the gift animation and detaches itself from that player.
 */
package co.renletia.c2live.livestream1.battle

import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Player listener for the battle gift players. [kind] 0 = primary gift player,
 * any other kind = secondary gift player.
 */
class BattlePlayerListener(
    private val fragment: LiveStreamBattleHostFragment,
    private val gift: LiveStreamGift,
    private val kind: Int
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (kind) {
            // State 4 is Player.STATE_ENDED, so the animation shows only after playback finishes.
            0 -> if (state == 4) {
                try {
                    fragment.showGiftAnimation(gift)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Removing the listener in finally detaches it even if showGiftAnimation
                    // throws, so later state changes cannot show the gift again.
                    fragment.primaryGiftPlayer?.removeListener(this)
                }
            }
            else -> if (state == 4) {
                try {
                    fragment.showGiftAnimation(gift)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    fragment.secondaryGiftPlayer?.removeListener(this)
                }
            }
        }
    }

    override fun onPlayerError(e: PlaybackException) {
        // On error, the listener detaches first and still shows the gift animation, even though
        // playback failed.
        if (kind == 0) fragment.primaryGiftPlayer?.removeListener(this) else fragment.secondaryGiftPlayer?.removeListener(this)
        e.printStackTrace()
        fragment.showGiftAnimation(gift)
    }

}
