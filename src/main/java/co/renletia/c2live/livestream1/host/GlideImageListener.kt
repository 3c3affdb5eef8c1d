/*
 * Plays a bonus gift animation once, or closes the bonus fragment when the image cannot be shown.
 * If the drawable becomes ready after the host is gone, the fragment dismisses itself instead of
 * starting playback. Otherwise the GIF is limited to one loop and PlaybackStartCallback is
 * registered on it.
 */
package co.renletia.c2live.livestream1.host

import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.request.LoadListener as ImageListener
import app.request.LoadTarget as ImageTarget

class GlideImageListener(val owner: BonusGiftFragment) : ImageListener {
    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        val image = resource as AnimatedDrawable
        if (owner.isHostDestroyed()) {
            owner.dismissSelf()
            return
        }
        image.setLoopCount(1)
        image.registerAnimationCallback(PlaybackStartCallback(image, owner))
    }

    /**
     * failed to load bonus image, hide immediately
     */
    override fun onLoadFailed(e: GlideException?, target: ImageTarget) {
        owner.dismissSelf()
    }
}
