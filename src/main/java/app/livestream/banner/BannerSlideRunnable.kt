/*
 * Runs one of three banner animation steps chosen by action. Action 0 slides countText down from
 * one view height above its resting place while fading it in. Action 1 clears animating and pops
 * the back stack. Other values clear pending. Action 0 schedules an action-2 runnable as its end
 * action, so pending stays true for the whole slide and is cleared when the slide ends or when
 * setting it up throws.
 */
package app.livestream.banner

import androidx.constraintlayout.widget.ConstraintLayout

class BannerSlideRunnable(val fragment: LiveStreamBannerFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val bannerFragment = fragment
                bannerFragment.pending = true
                try {
                    val countText = bannerFragment.binding!!.countText as ConstraintLayout
                    // A view measured at 120 px starts at translationY -120 and animates to 0,
                    // entering from just above its own position.
                    countText.translationY =
                        -(bannerFragment.binding!!.countText as ConstraintLayout).measuredHeight.toFloat()
                    (bannerFragment.binding!!.countText as ConstraintLayout).animate()
                        .setDuration(bannerFragment.animationDuration)
                        .translationY(0f)
                        .alpha(1f)
                        .withEndAction(BannerSlideRunnable(bannerFragment, 2))
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Reset here so a failed setup does not leave pending stuck at true.
                    bannerFragment.pending = false
                }
            }
            1 -> {
                val bannerFragment = fragment
                bannerFragment.animating = false
                bannerFragment.popBackStack()
            }
            else -> {
                fragment.pending = false
            }
        }
    }
}
