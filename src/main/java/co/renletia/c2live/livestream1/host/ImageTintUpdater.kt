package co.renletia.c2live.livestream1.host

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/**
 * Applies an animated ARGB colour to an icon's tint (the switch-camera flash: [step] 0 fades to the
 * highlight colour, 1 back).
 */
class ImageTintUpdater(
    private val imageView: ImageView,
    private val step: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = animation.animatedValue as Int
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
    }
}
