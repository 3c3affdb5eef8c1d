/*
 * Holds the position, motion and drawing state of one heart rising in a HeartView, starting at the
 * bottom centre with its own random sway, speed and spin.
 */
package app.ui

import android.graphics.Matrix
import android.graphics.Paint
import app.callbacks.MiscUtils
import co.renletia.c2live.views.HeartView
import kotlin.random.Random

class HeartParticle(view: HeartView, val mirrored: Boolean) {

    var y: Float
    var x: Float
    val sway: Float
    var visible: Boolean = false
    var scale: Float
    val paint: Paint
    var alpha: Int
    val speed: Float
    var angle: Float
    val matrix: Matrix
    val rotationSpeed: Float

    init {
        val startY = view.height
        val heartIcon = view.myLikeHeartIcon
        // This is integer division, so a width of 101 gives a centre of 50.
        val centerX = view.width / 2
        val heartIcon2 = view.myLikeHeartIcon

        // Puts the icon's bottom edge on the view's bottom edge.
        y = startY - heartIcon.height.toFloat()
        x = centerX - heartIcon2.width / 2.0f
        sway = randomRange(-20f, 20f)
        scale = 1f
        paint = Paint()
        alpha = 255
        speed = randomRange(6.0f, 7.0f)
        angle = -3.5f
        matrix = Matrix()
        rotationSpeed = randomRange(-1f, 1f)
    }

    companion object {
        fun randomRange(min: Float, max: Float): Float {
            // Passes both bounds and a uniform random float in [0, 1) to MiscUtils.scaleOffset.
            return MiscUtils.scaleOffset(max, min, Random.Default.nextFloat(), min)
        }
    }
}
