package images

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a ring of [borderWidth] px in [borderColor] around a circular avatar
 * (used after CircleCrop; colour 0 = the translucent white the app uses on dark headers).
 */
class BorderTransformation(val borderWidth: Int, val borderColor: Int) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("circle_border_${borderWidth}_$borderColor".toByteArray(Charsets.UTF_8))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true) ?: return toTransform
        if (borderWidth <= 0) return result
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth.toFloat()
        paint.color = if (borderColor == 0) 0x66FFFFFF else borderColor
        val radius = (Math.min(result.width, result.height) - borderWidth) / 2f
        Canvas(result).drawCircle(result.width / 2f, result.height / 2f, radius, paint)
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is BorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = 31 * borderWidth + borderColor
}
