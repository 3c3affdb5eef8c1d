/*
 * Steps through a bonus gift sequence, one gift for each time the shared animator ends. Each step
 * shows the gift at the current index in the main image and, when there is more than one gift,
 * also fills the small slot for indexes 0 to 2. It then advances the index kept in the
 * PlaybackTimerListener and posts HostDelayedAction on the fragment's main handler. It posts mode
 * 0 after 1000 ms while gifts remain, or mode 1 after 1500 ms after the last one. A destroyed host
 * or an out-of-range index dismisses the fragment at once.
 */
package co.renletia.c2live.livestream1.host

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.utility.UserSession
import com.bumptech.glide.Glide

/**
 * Listener for when the gift animation completes.
 *
 * @property fragment The BonusGiftFragment associated with this animation.
 * @property indexHolder Holder for animation index progress.
 */
class GiftAnimationEndListener(
    private val fragment: BonusGiftFragment,
    private val indexHolder: PlaybackTimerListener
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val mainHandler = fragment.mainHandler
        val animator = fragment.animator

        // Checked before any view access, because the binding may already be gone.
        if (fragment.isHostDestroyed()) {
            fragment.dismissSelf()
            return
        }

        // Clears every listener on the shared animator, this one included, so it does not fire
        // again from this animator.
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()

        val indices = fragment.bonusBot.giftIds.indices
        val state = indexHolder.state // Local variable for clarity
        // Covers an empty giftIds list too: its range is empty, so any index dismisses.
        if (state !in indices) {
            fragment.dismissSelf()
            return
        }

        // Both calls are null-safe, so the step still goes on without a player.
        fragment.player?.seekTo(2, 0L)
        fragment.player?.playWhenReady = true

        val noThumbnail: String? = null
        var giftId: String?

        var manager = Glide.with(fragment.requireContext())
        // An unknown gift id falls back to null, and Glide is asked to load null into the main
        // image.
        giftId = UserSession.getInstance().session.findGiftById(fragment.bonusBot.giftIds[state])?.resolvedThumbnail ?: noThumbnail
        val builder = manager.load(giftId)
        builder.into(fragment.binding!!.mainImage as AppCompatImageView)

        // Slots 0 to 2 match the first three images. With four gifts, index 3 updates only the
        // main image, because no branch matches.
        if (fragment.bonusBot.giftIds.size > 1) {
            when (state) {
                0 -> {
                    (fragment.binding!!.firstImage as AppCompatImageView).setVisibility(AppCompatImageView.VISIBLE)
                    manager = Glide.with(fragment.requireContext())
                    giftId = UserSession.getInstance().session.findGiftById(fragment.bonusBot.giftIds[state])?.resolvedThumbnail ?: noThumbnail
                    val builder3 = manager.load(giftId)
                    builder3.into(fragment.binding!!.firstImage as AppCompatImageView)
                }
                1 -> {
                    (fragment.binding!!.secondImage as AppCompatImageView).setVisibility(AppCompatImageView.VISIBLE)
                    manager = Glide.with(fragment.requireContext())
                    giftId = UserSession.getInstance().session.findGiftById(fragment.bonusBot.giftIds[state])?.resolvedThumbnail ?: noThumbnail
                    val builder = manager.load(giftId)
                    builder.into(fragment.binding!!.secondImage as AppCompatImageView)
                }
                2 -> {
                    (fragment.binding!!.thirdImage as AppCompatImageView).setVisibility(AppCompatImageView.VISIBLE)
                    val manager2 = Glide.with(fragment.requireContext())
                    giftId = UserSession.getInstance().session.findGiftById(fragment.bonusBot.giftIds[state])?.resolvedThumbnail ?: noThumbnail
                    val builder2 = manager2.load(giftId)
                    builder2.into(fragment.binding!!.thirdImage as AppCompatImageView)
                }
            }
        }
        // Example: three gifts with the index at 2 becomes 3. 3 < 3 is false, so mode 1 is posted
        // after 1500 ms.
        indexHolder.state++
        if (indexHolder.state < fragment.bonusBot.giftIds.size) {
            mainHandler.postDelayed(HostDelayedAction(fragment, 0), 1000L)
        } else {
            mainHandler.postDelayed(HostDelayedAction(fragment, 1), 1500L)
        }
    }

}
