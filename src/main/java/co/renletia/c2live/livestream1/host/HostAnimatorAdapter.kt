/*
 * Animator listener for the host fragment, chosen by kind. Kind 0 clears runningAnimator on cancel
 * or end. Kinds 1 and 2 react to the end of join message animations, using the joinMessages queue
 * held by the live stream service.
 */
package co.renletia.c2live.livestream1.host

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HostAnimatorAdapter(
    val fragment: LiveStreamHostFragment,
    val kind: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            // Kinds 1 and 2 skip the adapter's start handling.
            1, 2 -> Unit
            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            0 -> fragment.runningAnimator = null
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> fragment.runningAnimator = null
            1 -> {
                val host = fragment
                // A destroyed view returns before isJoinMessageLeaving is cleared.
                if (host.isViewDestroyed()) return
                host.isJoinMessageLeaving = false
                host.getLiveStreamService()?.let { service ->
                    val messages = service.joinMessages
                    // Drops the head message and shows the next one only when another is waiting;
                    // with zero or one message the queue is left as it is.
                    if (messages != null && messages.size > 1) {
                        messages.removeAt(0)
                        LiveStreamHostFragment.showNextJoinMessage(host)
                    }
                }
            }

            else -> {
                val host = fragment
                if (host.isViewDestroyed()) return
                // This branch also handles every kind above 2.
                host.isJoinMessageEntering = false
                host.getLiveStreamService()?.let { service ->
                    val messages = service.joinMessages
                    // With more than one message queued, hideJoinMessage is called at once; with a
                    // single message nothing follows.
                    if (messages != null && messages.size > 1) {
                        host.hideJoinMessage()
                    }
                }
            }
        }
    }
}
