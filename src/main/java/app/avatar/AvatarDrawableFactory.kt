/*
 * Builds avatar drawables of one fixed size. Each instance method makes a bitmap of width×height,
 * either filled with one color or drawn from a vector resource, and wraps it in a
 * RoundedBitmapDrawable. That drawable is clipped either to a circle or to the configured corner
 * radius. The companion methods return placeholders that are not scaled or clipped. The three
 * constructor values are shared by all four instance builders and never change.
 */
package app.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import co.renletia.c2live.R

/**
 * Factory for creating avatar drawables with various styles.
 */
class AvatarDrawableFactory(
    val width: Int,
    val height: Int,
    val cornerRadius: Float
) {

    /**
     * Same fields with the radius given first; Kotlin picks the overload by argument types, so
     * (12f, 48, 48) gives width 48, height 48 and radius 12.
     */
    constructor(cornerRadius: Float, width: Int, height: Int) : this(width, height, cornerRadius)

    /**
     * Create a simple colored circle avatar.
     */
    fun createCircularAvatar(context: Context): RoundedBitmapDrawable {
        val color = ContextCompat.getColor(context, R.color.black)
        // createBitmap throws if width or height is zero or negative; RGB_565 uses 2 bytes per
        // pixel and has no alpha, which is enough for an opaque solid fill.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
            eraseColor(color)
        }

        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            // Circular mode takes its radius from half the drawable's smaller side, so
            // cornerRadius is not used on this path.
            isCircular = true
        }
    }

    /**
     * Create a rounded corner square avatar.
     */
    fun createRoundedAvatar(context: Context): RoundedBitmapDrawable {
        val color = ContextCompat.getColor(context, R.color.black)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
            eraseColor(color)
        }

        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            // The qualifier is required because RoundedBitmapDrawable has its own cornerRadius;
            // without it the property would be assigned to itself.
            this.cornerRadius = this@AvatarDrawableFactory.cornerRadius
        }
    }

    /**
     * Create avatar from drawable resource and make it circular.
     */
    fun createCircularFromResource(context: Context): RoundedBitmapDrawable {
        // The !! throws NullPointerException if the resource cannot be loaded.
        val originalDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_notifications)!!
        // Rasterizes the drawable at width×height whatever its intrinsic size, so the result
        // matches the solid-color avatars.
        val bitmap = originalDrawable.toBitmap(width, height)

        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            isCircular = true
        }
    }

    /**
     * Create avatar from drawable resource and make it rounded.
     */
    fun createRoundedFromResource(context: Context): RoundedBitmapDrawable {
        val originalDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_notifications)!!
        val bitmap = originalDrawable.toBitmap(width, height)

        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            this.cornerRadius = this@AvatarDrawableFactory.cornerRadius
        }
    }

    companion object {
        /**
         * Create a solid color placeholder drawable.
         */
        fun createColorPlaceholder(context: Context): ColorDrawable {
            // Has no intrinsic size, so it fills whatever bounds the view gives it.
            return ColorDrawable(ContextCompat.getColor(context, R.color.black))
        }

        /**
         * Create a drawable-based placeholder.
         */
        fun createDrawablePlaceholder(context: Context): Drawable {
            // Unlike the from-resource builders, this returns the drawable at its own size with no
            // rounding, loaded through ContextCompat.
            return ContextCompat.getDrawable(context, R.drawable.ic_notifications)!!
        }
    }
}
