package co.renletia.c2live.livestream1.battle

import android.view.animation.Animation

/**
 * Animation listener whose callbacks do nothing.
 */
class NoOpAnimationListener(private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) { /* no-op */ }

    override fun onAnimationEnd(animation: Animation?) { /* no-op */
    }

    override fun onAnimationRepeat(animation: Animation?) { /* no-op */ }
}
