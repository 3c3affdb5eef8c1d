/*
 * Offers one-call image loads into ImageViews, built from Glide requests with prepared
 * placeholders and transformation options. Most public helpers pick a placeholder pair from an
 * AvatarDrawableFactory and a shared options object, then pass them through loadWithOptions to
 * loadWithPlaceholders, which builds a bitmap request. The two listener loaders request drawables
 * instead and skip the memory cache. Every request path first checks that the context is a live
 * Activity and returns silently otherwise, and exceptions thrown while building a request are
 * printed and swallowed.
 */
package app.image

import app.avatar.AvatarDrawableFactory
import app.request.LoadListener
import com.bumptech.glide.request.RequestOptions as LoadOptions
import app.ui.BorderTransformation

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.GlideRequestManager

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {

    // -------------------------------------------------------------------------
    // helpers
    // -------------------------------------------------------------------------
    fun isActivityAlive(context: Context): Boolean {
        // Any context that is not an Activity, such as an application context, fails this check,
        // so the loaders that call it do nothing for it.
        return context is Activity && !context.isFinishing && !context.isDestroyed
    }

    // Radius in pixels
    private val radiusSmall = CommonUtils.dpToPx(5)
    /**
     * Corner radii are converted from dp to pixels once, when the object is first used.
     */
    private val radiusMedium = CommonUtils.dpToPx(4)
    private val radiusLarge = CommonUtils.dpToPx(3)
    private val radiusHeader = CommonUtils.dpToPx(6)

    /**
     * Placeholder factories: the header one takes 500, 500 where the others take 100, 100, and
     * each gets its matching pixel radius.
     */
    @JvmField val roundedSmall = AvatarDrawableFactory(100, 100, radiusSmall.toFloat())
    val roundedMedium = AvatarDrawableFactory(100, 100, radiusMedium.toFloat())
    val roundedLarge = AvatarDrawableFactory(100, 100, radiusLarge.toFloat())
    @JvmField val roundedHeader = AvatarDrawableFactory(500, 500, radiusHeader.toFloat())

    // -------------------------------------------------------------------------
    // Pre-built options
    // -------------------------------------------------------------------------
    val fitCenterOptions = LoadOptions()
        .fitCenter()

    val circleCropOptions = LoadOptions()
        .circleCrop()

    /**
     * Glide applies the listed transformations in order, so the image is cropped to fill the
     * target before its corners are rounded.
     */
    val roundedSmallOptions = LoadOptions()
        .transform(CenterCrop(), RoundedCorners(radiusSmall))

    val roundedMediumOptions = LoadOptions()
        .transform(CenterCrop(), RoundedCorners(radiusMedium))

    /**
     * Same as roundedSmallOptions, with BorderTransformation(0) run last, after the rounding.
     */
    val roundedSmallCroppedOptions = LoadOptions()
        .transform(CenterCrop(), RoundedCorners(radiusSmall), BorderTransformation(0))

    val roundedHeaderOptions = LoadOptions()
        .transform(CenterCrop(), RoundedCorners(radiusHeader))

    /**
     * FitCenter keeps the whole image inside the target instead of cropping it, then rounds the
     * corners and applies BorderTransformation(1).
     */
    val roundedHeaderCenteredOptions = LoadOptions()
        .transform(FitCenter(), RoundedCorners(radiusHeader), BorderTransformation(1))

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    val crossFadeTransition = DiskCacheStrategy.AUTOMATIC
    /**
     * Width and height in pixels that loadPlaceholderImage asks Glide to size the bitmap to.
     */
    val thumbnailSize = 200

    // -------------------------------------------------------------------------
    // caller helper methods
    // -------------------------------------------------------------------------

    fun loadPlaceholderImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        if (!isActivityAlive(context)) return

        // Made before the URL check, so one drawable serves both the empty-URL case and the
        // failure listener.
        val colorPlaceholder = AvatarDrawableFactory.createColorPlaceholder(context)

        // An empty URL sets the placeholder directly and starts no request.
        if (imageUrl.isEmpty()) {
            imageView.setImageDrawable(colorPlaceholder)
            return
        }

        // RESOURCE caches the resized, transformed result on disk, and the listener swaps in the
        // colour placeholder when the load fails.
        try {
            (Glide.with(context) as GlideRequestManager)
                .asBitmap()
                .dontAnimate()
                .load(imageUrl)
                .override(thumbnailSize, thumbnailSize)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(BitmapLoadListener(imageView, colorPlaceholder) as RequestListener<Bitmap>)
                .apply(fitCenterOptions)
                .into(imageView)
        } catch (e: Exception) {
            // A failure to build the request leaves the view's current image in place.
            e.printStackTrace()
        }
    }

    fun loadFitCenterImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            AvatarDrawableFactory.createColorPlaceholder(context),
            AvatarDrawableFactory.createDrawablePlaceholder(context),
            fitCenterOptions
        )
    }

    @JvmStatic fun loadFitCenterCached(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            AvatarDrawableFactory.createColorPlaceholder(context),
            AvatarDrawableFactory.createDrawablePlaceholder(context),
            fitCenterOptions
        )
    }

    fun loadCircleCropImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            roundedSmall.createCircularAvatar(context),
            roundedSmall.createCircularFromResource(context),
            circleCropOptions
        )
    }

    /**
     * Despite the name, this produces a circle crop like loadCircleCropImage, using the
     * roundedHeader factory for its placeholders.
     */
    fun loadRoundedImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            roundedHeader.createCircularAvatar(context),
            roundedHeader.createCircularFromResource(context),
            circleCropOptions
        )
    }

    fun loadRoundedWithRadius(
        context: Context,
        imageView: androidx.appcompat.widget.AppCompatImageView,
        imageUrl: String,
        radiusDp: Float,
    ) {
        val circleCropTransform = roundedHeader.createCircularAvatar(context)
        val circleCropTransform2 = roundedHeader.createCircularFromResource(context)

        // radiusDp becomes the ring's stroke width, and CircleCropWithBorder uses it as pixels
        // without any dp conversion.
        val transformation2 = CircleCropWithBorder(radiusDp, variant = 1)

        // CircleCrop first yields a circular square bitmap, then the border variant rings its
        // edge: on a 200x200 result, radiusDp 4 draws a ring centred at radius 98, covering 96 to
        // 100.
        var options = LoadOptions()
            .transform(CircleCrop(), transformation2)
        loadWithOptions(
            context, imageView, imageUrl,
            circleCropTransform, circleCropTransform2, options
        )
    }


    /**
     * While loading, the view shows roundedSmall's rounded avatar; a failure shows roundedLarge's,
     * and the image itself gets the small corner radius.
     */
    @JvmStatic fun loadRoundedLarge(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            roundedSmall.createRoundedAvatar(context),
            roundedLarge.createRoundedFromResource(context),
            roundedSmallOptions
        )
    }

    /**
     * Same placeholders as loadRoundedLarge, with the extra BorderTransformation(0) step.
     */
    fun loadRoundedSmallCropped(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            roundedSmall.createRoundedAvatar(context),
            roundedLarge.createRoundedFromResource(context),
            roundedSmallCroppedOptions
        )
    }

    /**
     * Medium radius and medium loading placeholder, but the error drawable still comes from
     * roundedLarge.
     */
    fun loadRoundedMedium(
        context: Context,
        imageView: ImageView,
        imageUrl: String
    ) {
        loadWithOptions(
            context, imageView, imageUrl,
            roundedMedium.createRoundedAvatar(context),
            roundedLarge.createRoundedFromResource(context),
            roundedMediumOptions
        )
    }

    // -------------------------------------------------------------------------
    // Core loading methods
    // -------------------------------------------------------------------------

    fun loadWithListener(
        context: Context,
        imageView: AppCompatImageView,
        imageUrl: String,
        listener: LoadListener,
    ) {
        if (!isActivityAlive(context)) return

        // The override is the view's current size, which is 0 before layout. skipMemoryCache sends
        // every load past the memory cache, and crossFadeTransition holds
        // DiskCacheStrategy.AUTOMATIC, so it sets disk caching, not a transition.
        try {
            (Glide.with(context) as GlideRequestManager)
                .asDrawable()
                .load(imageUrl)
                .override(imageView.width, imageView.height)
                .skipMemoryCache(true)
                .diskCacheStrategy(crossFadeTransition)
                .listener(listener as RequestListener<Drawable>)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadWithListenerOriginalSize(
        context: Context,
        imageView: ImageView,
        imageUrl: String,
        listener: LoadListener,
    ) {
        if (!isActivityAlive(context)) return

        // Int.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so the image is decoded at its full
        // source size.
        try {
            (Glide.with(context) as GlideRequestManager)
                .asDrawable()
                .load(imageUrl)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .skipMemoryCache(true)
                .diskCacheStrategy(crossFadeTransition)
                .listener(listener as RequestListener<Drawable>)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only forwards to loadWithPlaceholders with the same arguments.
     */
    fun loadWithOptions(
        context: Context,
        imageView: ImageView,
        imageUrl: String,
        placeholder: Drawable,
        errorPlaceholder: Drawable,
        requestOptions: LoadOptions
    ) {
        loadWithPlaceholders(context, imageView, imageUrl, placeholder, errorPlaceholder, requestOptions)
    }

    fun loadWithPlaceholders(
        context: Context,
        imageView: ImageView,
        imageUrl: String,
        placeholder: Drawable,
        errorPlaceholder: Drawable,
        requestOptions: LoadOptions,
    ) {
        if (!isActivityAlive(context)) return
        val validUrl = imageUrl.isNotEmpty()
        // For a non-empty URL, placeholder shows while loading and errorPlaceholder shows on
        // failure; requestOptions is applied last, adding its transformations.
        try {
            // The transformations in requestOptions are applied only on the non-empty branch
            // below.
            if (!validUrl) {
                // Empty URL: show the error drawable as placeholder
                (Glide.with(context) as GlideRequestManager)
                    .asBitmap()
                    .load("")
                    .dontAnimate()
                    .placeholder(errorPlaceholder)
                    .diskCacheStrategy(crossFadeTransition)
                    .into(imageView)
            } else {
                (Glide.with(context) as GlideRequestManager)
                    .asBitmap()
                    .dontAnimate()
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(errorPlaceholder)
                    .diskCacheStrategy(crossFadeTransition)
                    .apply(requestOptions)
                    .into(imageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * radiusDp is passed to RoundedCorners unconverted, and RoundedCorners reads it as pixels,
     * unlike the dpToPx radii above.
     */
    fun createRoundedOptions(radiusDp: Int): LoadOptions {
        return LoadOptions()
            .transform(CenterCrop(), RoundedCorners(radiusDp))
    }
}
