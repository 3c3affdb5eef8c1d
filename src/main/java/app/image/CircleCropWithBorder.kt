/*
 * Turns a bitmap into a circle with a white ring, in one of two ways picked by variant. Variant 0
 * returns a new square as wide as the shorter side, painting the source's centred square as a disc
 * with a ring in the band outside it. Any other value keeps the source size, copies the bitmap
 * whole and draws the ring inside the circle inscribed in the shorter side.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

class CircleCropWithBorder(
    val strokeWidth: Float,
    val variant: Int // 0 = stroke version, 1 = border version
) : BitmapTransformation() {
    /**
     * Any variant other than 0 uses the border key, matching the else branch in transform.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val idBytes = when (variant) {
            0 -> "GlideCircleCropStroke_v2"
            else -> "GlideCircleCropBorder"
        }.toByteArray(Charsets.UTF_8)
        messageDigest.update(idBytes)
    }

    public override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return when (variant) {
            0 -> {
                // Stroke version
                val diameter = minOf(toTransform.width, toTransform.height)
                val result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)
                val radius = diameter / 2f
                // The stroke is capped at half the radius: diameter 100 gives radius 50, so a
                // strokeWidth of 40 becomes 25.
                val maxStroke = radius / 2f
                val safeStrokeWidth = minOf(strokeWidth, maxStroke)
                // The disc ends at radius minus stroke, and the ring is centred half a stroke
                // further out: radius 50 and stroke 10 give a disc of 40 and a ring covering 40 to
                // 50.
                val innerRadius = radius - (safeStrokeWidth / 2f)
                // A 200x100 source gives diameter 100, left 50 and top 0; the shader is shifted
                // back by these so the centred square lands at the result's origin.
                val left = (toTransform.width - diameter) / 2f
                val top = (toTransform.height - diameter) / 2f

                val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                val matrix = Matrix()
                matrix.setTranslate(-left, -top)
                shader.setLocalMatrix(matrix)

                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    setShader(shader)
                }
                canvas.drawCircle(radius, radius, radius - safeStrokeWidth, paint)

                if (safeStrokeWidth > 0) {
                    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.WHITE
                        style = Paint.Style.STROKE
                        setStrokeWidth(safeStrokeWidth)
                    }
                    canvas.drawCircle(radius, radius, innerRadius, strokePaint)
                }

                result
            }
            else -> {
                // Border version
                val width = toTransform.width
                val height = toTransform.height
                val radius = minOf(width, height) / 2f

                val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)

                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    this.shader = shader
                }

                canvas.drawBitmap(toTransform, 0f, 0f, paint)

                // Here strokeWidth is not capped, and the ring is centred half a stroke inside
                // radius so its outer edge meets the circle.
                if (strokeWidth > 0) {
                    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.WHITE
                        style = Paint.Style.STROKE
                        this.strokeWidth = this@CircleCropWithBorder.strokeWidth
                    }
                    canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        radius - strokeWidth / 2f,
                        borderPaint
                    )
                }

                result
            }
        }
    }
}
