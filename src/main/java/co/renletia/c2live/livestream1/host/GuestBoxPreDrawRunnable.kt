package co.renletia.c2live.livestream1.host

import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Slides the first guest box and its buttons in from the right edge once the box has been laid out
 * ([kind] 0); other kinds slide them back out.
 */
class GuestBoxPreDrawRunnable(
    private val anchor: View,
    private val views: List<View>,
    private val screenWidth: Float,
    private val kind: Int,
) : Runnable {
    override fun run() {
        for (view in views) {
            if (kind == 0) {
                view.translationX = screenWidth - anchor.left
                view.animate().translationX(0f).setDuration(300L).setInterpolator(DecelerateInterpolator()).start()
            } else {
                view.animate().translationX(screenWidth - anchor.left).setDuration(300L).start()
            }
        }
    }
}
