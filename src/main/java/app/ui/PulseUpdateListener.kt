/*
 * Feeds ValueAnimator frames to a PulseAnimation: mode 0 sets pulseProgress from a Float value,
 * and any other mode applies an Int value as the alpha of both paints and then redraws.
 */
package app.ui

import android.animation.ValueAnimator
import co.renletia.c2live.views.PulseAnimation

class PulseUpdateListener(val animation: PulseAnimation, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                animation.pulseProgress = (animator.animatedValue as Float)
            }
            else -> {
                animation.paint.alpha = animator.animatedValue as Int
                animation.secondaryPaint.alpha = animator.animatedValue as Int
                animation.invalidate()
            }
        }
    }
}
