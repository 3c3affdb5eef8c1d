/*
 * Runs a three-step entrance for a text bubble, each step a new HostBubbleTask with another mode.
 * Mode 0 offsets the view to start at the middle of an anchor container and posts mode 1. Mode 1
 * slides it home and fades it in over 150 ms, then runs mode 2, which clears the offset and calls
 * updateLayout. Any step stops the chain when isViewGone() returns true.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.view.animation.DecelerateInterpolator
import co.renletia.c2live.views.BaseTextView

class HostBubbleTask(
    val fragment: LiveStreamHostFragment,
    val view: BaseTextView,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            1 -> {
                val self = fragment
                if (!self.isViewGone()) {
                    view.visibility = View.VISIBLE
                    try {
                        view.animate()
                            .translationY(0f)
                            .alpha(1f)
                            .setStartDelay(0L)
                            .setDuration(150L)
                            .setInterpolator(DecelerateInterpolator())
                            .withEndAction(HostBubbleTask(self, view, 2))
                            .start()
                    } catch (e: Exception) {
                        // If the animator fails, the view jumps straight to its end state, and
                        // mode 2 is not run.
                        e.printStackTrace()
                        view.visibility = View.VISIBLE
                        view.translationY = 0f
                        view.alpha = 1f
                    }
                }
            }
            0 -> {
                val self = fragment
                if (!self.isViewGone()) {
                    val service = self.getLiveStreamService()
                    val binding = self.binding!!
                    // start from the vertical middle of the anchor container
                    var startY = (if (null != service && service.isChallengeReady)
                        binding.pinContainer
                    else
                        binding.emojiContainer).top + binding.emojiContainer.height / 2
                    // Subtracting the bubble's own top turns the target into an offset: anchor top
                    // 600 plus half of 80 gives 640, and with the bubble's top at 200 it starts
                    // 440 px down.
                    startY -= view.top
                    view.translationY = startY.toFloat()
                    view.post(HostBubbleTask(self, view, 1))
                }
            }
            else -> {
                val self = fragment
                if (!self.isViewGone()) {
                    view.translationY = 0f
                    self.updateLayout()
                }
            }
        }
    }
}
