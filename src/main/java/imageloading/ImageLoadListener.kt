package imageloading

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import imagetarget.ImageTarget

/**
 * Glide request listener of the app: implementers get the loaded resource or the failure; Glide
 * still delivers the resource to the target (both callbacks return false).
 */
interface ImageLoadListener : RequestListener<Any> {

    fun onResourceReady(resource: Any, model: Any, dataSource: DataSource)

    fun onLoadFailed(e: GlideException?, target: ImageTarget)

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onResourceReady(resource, model, dataSource)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
        onLoadFailed(e, target)
        return false
    }
}
