package co.renletia.c2live.livestream1.host

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Clears the host screen's record of a finished animation ([kind] 0: the switch-camera tint). */
class HostAnimationFinishListener(
    private val fragment: LiveStreamHostFragment,
    private val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> fragment.switchCameraAnimator = null
            else -> fragment.runningAnimator = null
        }
    }

    override fun onAnimationCancel(animation: Animator) = onAnimationEnd(animation)
}
