/*
 * Drives UI changes on the host fragment when an animation starts or ends, and animationType picks
 * what happens. At start, type 0 resizes the gradient background's percentage height from the
 * host's live or preview state and bottom-button mode. Types 1 to 4 do nothing at start, and any
 * other type resets the height to 0.3. At end, types 1 to 4 toggle the rank, score, list, like and
 * pulse views and update host flags or the bubble hint. Each end branch first checks
 * isHostDestroyed before dereferencing binding with !!.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Animation listener for UI transitions
 */
class LiveStreamAnimationListener(
    val host: LiveStreamHostFragment,
    val animationType: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        when (animationType) {
            0 -> {
                // Apply gradient transition
                val transition = ConstraintSet()
                val binding = host.binding!!
                transition.clone(binding.rootLayout)

                // Panel-sized modes divide the panel's pixel height by 1000 and add 0.2, so a
                // 400px filter panel gives 0.6; the other live modes give 0.8, and preview DEFAULT
                // gives 0.3.
                val heightPercent = if (host.liveSession().isLive()) {
                    when (host.bottomButtonLiveMode) {
                        LiveStreamHostFragment.BottomButtonLiveMode.ENHANCEMENT_FILTER_ON ->
                            binding.filterPanel.height / 1000.0f + 0.2f
                        LiveStreamHostFragment.BottomButtonLiveMode.CHALLENGE_ON ->
                            0.8f
                        LiveStreamHostFragment.BottomButtonLiveMode.TOP_GIFTER_ON ->
                            0.8f
                        LiveStreamHostFragment.BottomButtonLiveMode.MENU_ON ->
                            binding.pinContainer.height / 1000.0f + 0.2f
                        else ->
                            0.8f
                    }
                } else {
                    when (host.bottomButtonPreviewMode) {
                        LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT ->
                            0.3f
                        LiveStreamHostFragment.BottomButtonPreviewMode.ENHANCEMENT_FILTER_ON ->
                            binding.filterPanel.height / 1000.0f + 0.2f
                        else ->
                            0.8f
                    }
                }

                transition.constrainPercentHeight(binding.gradientBg.id, heightPercent)
                transition.applyTo(binding.gradientBg.parent as ConstraintLayout)
            }
            // These types do no work at start; their effects happen only in onAnimationEnd.
            1, 2, 3, 4 -> {}
            else -> {
                // Reset the gradient to its default height
                val transition = ConstraintSet()
                val binding = host.binding!!
                transition.clone(binding.rootLayout)
                transition.constrainPercentHeight(binding.gradientBg.id, 0.3f)
                transition.applyTo(binding.gradientBg.parent as ConstraintLayout)
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (animationType) {
            1 -> {
                // The animation can finish after the host is torn down, so this guard keeps the
                // binding!! below from running once the host reports it is destroyed.
                if (host.isHostDestroyed()) return
                // Both flags are cleared before onRankSlideOutEnd runs, so the host sees the slide
                // as finished and hidden.
                host.rankSlideRunning = false
                host.rankSlideShown = false
                val binding = host.binding!!
                binding.outlineTitle.visibility = View.INVISIBLE
                binding.outlineSubtitle.visibility = View.INVISIBLE
                binding.rankText.visibility = View.INVISIBLE
                binding.scoreText.visibility = View.INVISIBLE
                // The image is chosen by precedence: a positive blockCountdown wins over a
                // positive matchCountdown, and when neither is positive the third image is used.
                when {
                    host.liveSession().blockCountdown > 0L -> binding.coinImage.setImageResource(2131231299)
                    host.liveSession().matchCountdown > 0L -> binding.coinImage.setImageResource(2131231300)
                    else -> binding.coinImage.setImageResource(2131231301)
                }
                host.onRankSlideOutEnd()
            }
            2 -> {
                if (host.isHostDestroyed()) return
                val binding = host.binding!!
                binding.rankText.visibility = View.VISIBLE
                binding.scoreText.visibility = View.VISIBLE
            }
            3 -> {
                if (host.isHostDestroyed()) return
                val binding = host.binding!!
                binding.recyclerView.visibility = View.VISIBLE
                binding.likeLayout.visibility = View.VISIBLE
                binding.pulseRing.visibility = View.VISIBLE
                // A hint that was left pending while these views were hidden is shown only once
                // they are visible again.
                if (host.bubbleHintPending) host.showBubbleHint()
            }
            4 -> {
                if (host.isHostDestroyed()) return
                val binding = host.binding!!
                // The bubble hint is hidden through the host only if it is currently showing,
                // before the views it sits with are hidden.
                if (binding.bubbleHint.visibility == View.VISIBLE) host.hideBubbleHint()
                binding.recyclerView.visibility = View.INVISIBLE
                binding.likeLayout.visibility = View.INVISIBLE
                binding.pulseRing.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Repeats need no handling for any type.
     */
    override fun onAnimationRepeat(animation: Animation) {}
}
