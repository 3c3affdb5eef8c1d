/*
 * A Glide bitmap transformation that strokes a faint outline over an image, with the shape chosen
 * by mode. updateDiskCacheKey feeds a different string for each mode, so results from the two
 * modes are cached separately. transform returns a new bitmap and leaves the input untouched. The
 * output keeps the source dimensions, and outWidth, outHeight and the pool are not used.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import co.renletia.c2live.utility.CommonUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Draws a thin translucent border: a rounded frame for mode 0,
 * top and bottom lines for any other mode.
 */
class BorderTransformation(val mode: Int) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        when(mode) {
            0 -> {
                messageDigest.update("BorderTransformation".toByteArray(Charset.forName("UTF-8")))
            }
            else -> {
                // Kotlin's toByteArray defaults to UTF-8, so both branches hash with the same
                // encoding and only the text differs.
                messageDigest.update("top_bottom_border_transformation".toByteArray())
            }
        }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        when (mode) {
            0 -> {
                val originalWidth = toTransform.width
                val originalHeight = toTransform.height

                val imageWidth = originalWidth
                val imageHeight = originalHeight
                // A new mutable bitmap the size of the source receives both the image and the
                // frame.
                val output = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(output)

                val paint = Paint(Paint.ANTI_ALIAS_FLAG)

                val top = 0f
                val left = 0f


                canvas.drawBitmap(toTransform, left, top, null)

                paint.style = Paint.Style.STROKE
                // As ARGB hex this is black with alpha 0x1a, about 10 percent opaque.
                paint.color = 0x1a000000
                val lineWidth = 0.75f
                paint.strokeWidth = lineWidth

                // 0.75 / 2 = 0.375 truncates to 0, so the frame sits on the bitmap edge and half
                // the stroke is clipped. The other mode keeps 0.375.
                val shift = (lineWidth / 2).toInt().toFloat()
                canvas.drawRoundRect(
                    RectF(shift, shift, imageWidth - shift, imageHeight - shift),
                    CommonUtils.dpToPx(5).toFloat(),
                    CommonUtils.dpToPx(5).toFloat(),
                    paint
                )

                return output
            }
            else -> {
                // Passing true returns a mutable copy, which Canvas needs to draw on, while the
                // source stays unchanged.
                val bitmapWithBorder = toTransform.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(bitmapWithBorder)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.style = Paint.Style.STROKE
                paint.color = 0x1a000000
                val lineWidth = 0.75f
                paint.strokeWidth = lineWidth
                val shift = (lineWidth / 2)
                canvas.drawLine(0f, shift, bitmapWithBorder.width.toFloat(), shift, paint)
                // The bottom line sits at height minus 0.375, so for a 100 px tall image it is
                // drawn at y = 99.625, inside the bitmap.
                canvas.drawLine(0f, bitmapWithBorder.height - shift, bitmapWithBorder.width.toFloat(), bitmapWithBorder.height - shift, paint)
                return bitmapWithBorder
            }
        }
    }
}
