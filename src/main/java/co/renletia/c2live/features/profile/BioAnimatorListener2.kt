/*
 * Relabels the profile's level text when an animation ends, picking the change by the
 * constructor's type code: 0 shows the see-detail label, while any other value limits the id text
 * to five lines and shows the read-more label.
 */
package co.renletia.c2live.features.profile

import android.animation.Animator
import co.renletia.c2live.R

class BioAnimatorListener2(
    private val owner: ProfileFragment3,
    private val type: Int
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // Both branches check the host first, because binding is then dereferenced with !!
                // and would throw once the host is gone.
                if (!owner.isHostDestroyed()) {
                    owner.binding!!.levelText.text = owner.getString(R.string.see_detail)
                }
            }

            else -> {
                if (owner.isHostDestroyed()) return
                val binding = owner.binding!!
                binding.idText.maxLines = 5
                binding.levelText.text = owner.getString(R.string.read_more)
            }
        }
    }
}
