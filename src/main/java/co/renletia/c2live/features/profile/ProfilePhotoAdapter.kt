/*
 * Shows a list of profile photos in a RecyclerView. onCreateViewHolder binds item_photo by hand
 * into a ChatBinding. onBindViewHolder clears the image and asks loadImage to fetch the suffixed
 * URL through Glide. loadImage draws only when the adapter's context is a BaseActivity that is
 * neither finished nor destroyed.
 */
package co.renletia.c2live.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.GlideRequestBuilder
import co.renletia.c2live.utility.GlideRequestManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

import app.avatar.AvatarDrawableFactory
import app.image.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.databinding.ChatBinding

class ProfilePhotoAdapter(context: Context, photos: ArrayList<ProfilePhoto>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater
    val photos: List<ProfilePhoto>
    val context: Context

    init {

        this.inflater = LayoutInflater.from(context)
        this.photos = photos
        this.context = context
    }

    fun loadImage(photoView: ImageView, url: String) {

        // For any other context type the call does nothing, and the view keeps the cleared image
        // left by onBindViewHolder.
        if (context is BaseActivity) {
            if (context.isFinishedOrDestroyed()) {
                return
            }

            val viewContext = photoView.context
            // Two separate drawables come from the same factory, one as the loading placeholder
            // and one for the empty or error case.
            val placeholder = AvatarDrawableFactory.createColorPlaceholder(viewContext)
            val defaultImage = AvatarDrawableFactory.createColorPlaceholder(viewContext)

            // An empty URL gets a request with only the default placeholder, and no error drawable
            // or size override.
            if (url.isEmpty()) {
                val builder: GlideRequestBuilder<Drawable> = (Glide.with(viewContext) as GlideRequestManager)
                    .asDrawable() as GlideRequestBuilder<Drawable>
                builder.dontAnimate().load("")
                    .placeholder(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(photoView)
                return
            }

            val builder =
                (Glide.with(viewContext) as GlideRequestManager).load(url).dontAnimate()

            // The request is sized to a square with getImageSize on each side; for example, 300
            // gives a 300 by 300 target.
            val size = CommonUtils.getImageSize(viewContext)
            val target = builder.override(size, size) as GlideRequestBuilder<Drawable>

                // RGB_565 uses two bytes per pixel instead of four and drops alpha; FIT_CENTER
                // downsampling keeps the aspect ratio within the square.
                target.format(
                    DecodeFormat.PREFER_RGB_565
                ).downsample(
                    DownsampleStrategy.FIT_CENTER
                ).placeholder(placeholder)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(photoView)
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates ProfilePhotoViewHolder. Clearing
        // the image keeps a recycled row from showing the previous photo while the new one loads.
        val viewHolder = holder as ProfilePhotoViewHolder
        (viewHolder.binding.ivPhoto as AppCompatImageView).setImageDrawable(null)

        // A null url throws here, outside the try block; an empty one skips loading and leaves the
        // image cleared.
        val photoURL = this.photos[position].url!!
        if (photoURL.isNotEmpty()) {
            try {
                // The suffix is appended to the stored URL, so photo123 becomes photo123_l.
                // Exceptions thrown while building the request are printed and not rethrown.
                loadImage(viewHolder.binding.ivPhoto as AppCompatImageView, "${photoURL}_l")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val parentView = inflater.inflate(R.layout.item_photo, parent, false) as ConstraintLayout
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.iv_initial_sv1
        // Each lookup records its id first, so the thrown message names the missing view; the 10
        // passed to ChatBinding is used as is.
        val photoView = ViewBindings.findChildViewById<AppCompatImageView>(parentView, R.id.iv_initial_sv1)
        if (photoView != null) {
            missingId = R.id.tv_tab4_sv4
            val overlayView = ViewBindings.findChildViewById<View>(parentView, R.id.tv_tab4_sv4)
            if (overlayView != null) {
                return ProfilePhotoViewHolder(
                    ChatBinding(
                        parentView,
                        10,
                        photoView,
                        overlayView
                    )
                )
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " +
                parentView.resources.getResourceName(
                    missingId
                )
        )
    }
}
