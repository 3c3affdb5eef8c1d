/*
 * When an animation ends, this listener updates the profile fragment's bio toggle. Mode 0 only
 * changes the read-more label's text. Any other mode first limits the bio to five lines, then
 * changes the label's text.
 */
package co.renletia.c2live.features.profile

import android.animation.Animator

internal class ProfileAnimatorListener(
    private val fragment: ProfileFragment,
    private val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // Each branch checks that the host is still alive before it touches the binding.
                if (fragment.isHostDestroyed()) return
                fragment.binding!!.tvReadMore.text = fragment.getString(2131952748)
            }

            else -> {
                if (fragment.isHostDestroyed()) return
                fragment.binding!!.tvBio.maxLines = 5
                fragment.binding!!.tvReadMore.text = fragment.getString(2131952749)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
