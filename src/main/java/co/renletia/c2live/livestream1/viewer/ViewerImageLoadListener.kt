/*
 * Handles the Glide result for the cover image: on success the GIF plays once and then hides
 * itself through ViewerDrawableCallback, and on failure the cover is hidden straight away.
 */
package co.renletia.c2live.livestream1.viewer

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable
import app.request.LoadListener as ImageLoadListener
import app.request.LoadTarget as ImageTarget

class ViewerImageLoadListener(val fragment: LiveStreamViewerFragment) : ImageLoadListener {
    /**
     * The resource is cast to GifDrawable, so a resource of any other type throws
     * ClassCastException.
     */
    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        (resource as AnimatedDrawable).let { d ->
            if (fragment.isViewDestroyed()) return
            // With a single loop the animation actually ends, which is what triggers the end
            // callback that hides the cover.
            d.setLoopCount(1)
            d.registerAnimationCallback(ViewerDrawableCallback(fragment, d))
        }
    }

    override fun onLoadFailed(e: GlideException?, target: ImageTarget) {
        // Failure clears the cover the same way the end of playback does.
        if (fragment.isViewDestroyed()) return
        fragment.binding!!.coverImage.setImageDrawable(null)
        fragment.binding!!.coverImage.visibility = android.view.View.GONE
    }
}
