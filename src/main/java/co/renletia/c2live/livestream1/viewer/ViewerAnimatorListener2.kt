/*
 * Restarts the viewer fragment's queued hint or gift animations when one animation ends. Mode 0
 * clears the hint flag and moves on through the service's join messages; any other mode clears the
 * gift flag and shows the next queued gift.
 */
package co.renletia.c2live.livestream1.viewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ViewerAnimatorListener2(val fragment: LiveStreamViewerFragment, val mode: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // Skipped once the view is destroyed, so the flag stays set.
                if (!fragment.isViewDestroyed()) {
                    fragment.hintAnimating = false
                    val svc = fragment.getLiveStreamService()
                    if (svc != null) {
                        val msgs = svc.joinMessages
                        // Requires more than one message, so a message is still left for
                        // advanceQueue after the head is removed; a lone message is kept.
                        if (msgs != null && msgs.size > 1) {
                            msgs.removeAt(0)
                            LiveStreamViewerFragment.advanceQueue(fragment)
                        }
                    }
                }
            }
            else -> {
                if (!fragment.isViewDestroyed()) {
                    fragment.giftAnimating = false
                    val svc = fragment.getLiveStreamService()
                    if (svc != null) {
                        // The service is only null-checked here; the gift queue is read from the
                        // fragment.
                        val msgs = fragment.giftQueue
                        if (msgs.isNotEmpty()) {
                            fragment.showNextGift()
                        }
                    }
                }
            }
        }
    }
}
