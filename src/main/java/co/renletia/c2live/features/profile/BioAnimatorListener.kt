/*
 * Updates a profile fragment's label and line limit when an animation ends, with the change picked
 * by kind. The binding is touched only while isHostDestroyed returns false.
 */
package co.renletia.c2live.features.profile

import android.animation.Animator
import co.renletia.c2live.R

class BioAnimatorListener(val fragment: ProfileFragment2, val kind: Int): Animator.AnimatorListener {

    /**
     * Cancelling changes nothing for either kind, so the label and line limit stay as they were.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {

            }
            1 -> {

            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Kind 0 only switches the label to see_less. Every other kind, not just 1, takes the else
        // branch.
        when (kind) {
            0 -> {
                if (!fragment.isHostDestroyed()) {
                    fragment.binding.levelText.text = fragment.getString(R.string.see_less)
                }
            }
            else -> {
                // Returning early skips both updates, so an animation that finishes after the host
                // is destroyed never touches the binding.
                if (fragment.isHostDestroyed()) return
                fragment.binding.idText.maxLines = 5
                fragment.binding.levelText.text = fragment.getString(R.string.see_more)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> {

            }
            1 -> {

            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {

            }
            1 -> {

            }
        }
    }

}
