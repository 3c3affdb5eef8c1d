/*
 * Glide listener for the host fragment's scaleAvatar GIF. On success, it sets the animation to
 * play once and attaches a DrawableAnimationCallback, which hides the view when the animation
 * ends. On failure, it clears and hides the view at once.
 */
package co.renletia.c2live.livestream1.host

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.request.LoadTarget as ImageTarget

class ImageLoadListener(
    val fragment: LiveStreamHostFragment,
) : app.request.LoadListener {
    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        // The cast assumes a GIF load and runs before the destroyed-view check.
        val drawable = resource as GifDrawable
        if (fragment.isViewDestroyed()) {
            return
        }
        // A single loop lets the animation reach its end, so the registered end callback can fire.
        drawable.setLoopCount(1)
        drawable.registerAnimationCallback(
            DrawableAnimationCallback(fragment, drawable)
        )
    }

    override fun onLoadFailed(exception: GlideException?, target: ImageTarget) {
        if (fragment.isViewDestroyed()) {
            return
        }
        fragment.binding!!.scaleAvatar.setImageDrawable(null)
        fragment.binding!!.scaleAvatar.visibility = View.GONE
    }
}
