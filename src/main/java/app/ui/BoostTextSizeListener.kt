/*
 * Applies each frame of a ValueAnimator as text sizes in sp to a pair of views inside a
 * BoostSliderView, chosen by mode: 0 and 1 each name a pair, and any other value uses the title
 * pair.
 */
package app.ui

import android.animation.ValueAnimator
import android.util.TypedValue
import co.renletia.c2live.views.BoostSliderView

class BoostTextSizeListener(val view: BoostSliderView, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animated value must be a Float, and the second view of each pair gets half
                // of it, so a frame value of 24 gives 24 sp and 12 sp.
                view.binding.contentBinding.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float)
                view.binding.progressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float / 2)
            }
            1 -> {
                view.binding.refreshLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float)
                view.binding.listView.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float / 2)
            }
            else -> {
                view.binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float)
                view.binding.headerBinding.setTextSize(TypedValue.COMPLEX_UNIT_SP, animator.animatedValue as Float / 2)
            }
        }
    }
}
