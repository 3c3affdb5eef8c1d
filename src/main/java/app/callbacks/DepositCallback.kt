package app.callbacks

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener (typed for a Bitmap request) of the photo preview reload (TaskRunnable 5): hands the
 * outcome to [SignUpImageLoadHandler] with the same host and kind (2 = the preview re-shown from the file).
 */
class DepositCallback(host: Any, kind: Int) : RequestListener<Bitmap> {
    private val handler = SignUpImageLoadHandler(host, kind)

    @Suppress("UNCHECKED_CAST")
    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        handler.onResourceReady(resource, model, target as Target<Any>?, dataSource, isFirstResource)

    @Suppress("UNCHECKED_CAST")
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean =
        handler.onLoadFailed(e, model, target as Target<Any>, isFirstResource)
}
