package app.request

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** The Glide target a request loads into. */
typealias LoadTarget = Target<*>

/**
 * Glide request listener whose callbacks carry only what the app's image listeners use.
 * Both Glide callbacks return false, so Glide still sets the resource/error drawable itself
 * unless the listener does it.
 */
interface LoadListener : RequestListener<Any> {

    fun onResourceReady(resource: Any, model: Any, dataSource: DataSource)

    fun onLoadFailed(e: GlideException?, target: LoadTarget)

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
