/*
 * Positions the close button of a PhotoFullScreenFragment inside the visible image rather than at
 * the edge of the whole image view. It runs on every layout of the view it is attached to. Only
 * mode 0 is handled, and any other mode does nothing. The rendered image size comes from the image
 * view's matrix scale and the drawable's intrinsic size, and the leftover gap is applied as
 * margins.
 */
package co.renletia.c2live.features.profile

import android.graphics.Matrix
import android.view.View
import android.widget.FrameLayout

/**
 * When mode is 0, target must be a PhotoFullScreenFragment whose binding is already set, or the
 * cast or the lateinit read throws.
 */
class ImageLayoutChangeListener(val target: Any, val mode: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            0 -> {
                val fragment = target as PhotoFullScreenFragment
                val img = fragment.binding.fullScreenImage
                val drawable = img.drawable
                // Until a drawable is set, for example while the image is still loading, the
                // button is left untouched and stays at its layout visibility.
                if (drawable != null) {
                    // Place the close button at the corner of the drawn image, not of the whole view.
                    val matrix = img.imageMatrix
                    val values = FloatArray(9)
                    matrix.getValues(values)
                    val scaleX = values[Matrix.MSCALE_X]
                    val scaleY = values[Matrix.MSCALE_Y]
                    val drawableWidth = drawable.intrinsicWidth
                    val drawableHeight = drawable.intrinsicHeight
                    val actualWidth = drawableWidth * scaleX
                    val actualHeight = drawableHeight * scaleY
                    // The image is taken to be centred, so each side gets half the gap: a
                    // 1080-wide view showing a 500-wide drawable at scale 1.5 draws 750 pixels,
                    // leaving 165 on each side.
                    val blackSpaceWidth = (img.width - actualWidth) / 2f
                    val blackSpaceHeight = (img.height - actualHeight) / 2f
                    val params = fragment.binding.closeButton.layoutParams as FrameLayout.LayoutParams
                    // Both margins are the gap plus a fixed 70 raw pixels, not dp.
                    params.rightMargin = blackSpaceWidth.toInt() + (70)
                    params.topMargin = blackSpaceHeight.toInt() + (70)
                    fragment.binding.closeButton.layoutParams = params
                    fragment.binding.closeButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
