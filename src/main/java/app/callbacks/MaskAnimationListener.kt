package app.callbacks

import android.animation.ValueAnimator
import co.renletia.c2live.features.entry.SignUpMaskImageView

/**
 * Slides the accent mask over the sign-up photo ([kind] 0): each animation step moves the mask
 * by the animated offset; the mask is dropped when the animation ends at its last value.
 */
class MaskAnimationListener(@JvmField val kind: Int, @JvmField val view: SignUpMaskImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val offset = animation.animatedValue as Int
        view.offsetY = offset
        if (animation.animatedFraction >= 1f) {
            view.masked = false
        }
        view.invalidate()
    }
}
