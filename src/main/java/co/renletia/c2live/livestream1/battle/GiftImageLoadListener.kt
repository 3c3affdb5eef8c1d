/*
 * Glide load listener for a battle gift animation. On success it limits the animated drawable to
 * one loop and registers a callback that takes the gift, the view and the drawable. On failure it
 * asks the fragment to hide the gift animation.
 */
package co.renletia.c2live.livestream1.battle

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable
import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.request.LoadListener as ImageRequestListener
import app.request.LoadTarget as ImageTarget

class GiftImageLoadListener(
    val fragment: LiveStreamBattleFragment,
    val gift: LiveStreamGift,
    val imageView: AppCompatImageView
) : ImageRequestListener {

    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        // The cast expects an animated drawable, and the single loop and the callback are set up
        // only while the fragment is alive.
        val animatedDrawable = resource as AnimatedDrawable
        if (!fragment.isDetachedOrDestroyed()) {
            animatedDrawable.setLoopCount(1)
            animatedDrawable.registerAnimationCallback(
                BattleGiftAnimationCallback(fragment, gift, imageView, animatedDrawable)
            )
        }
    }

    override fun onLoadFailed(exception: GlideException?, target: ImageTarget) {
        LiveStreamBattleFragment.hideGiftAnimation(fragment, gift, imageView)
    }
}
