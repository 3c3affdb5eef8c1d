package co.renletia.c2live.livestream1.battle

import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.request.LoadListener as ImageLoadListener
import app.request.LoadTarget as ImageTarget

/**
 * Glide load listener for a battle gift image: plays the loaded animation once,
 * or shows the gift fallback when loading fails.
 */
class GiftImageLoadListener2(
    private val fragment: LiveStreamBattleHostFragment,
    private val gift: LiveStreamGift,
    private val imageView: AppCompatImageView
) : ImageLoadListener {
    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        val drawable = resource as GifDrawable
        if (fragment.isHostDestroyed()) return
        // play the animation a single time
        drawable.setLoopCount(1)
        drawable.registerAnimationCallback(
            BattleHostGiftAnimationCallback(fragment, gift, imageView, drawable)
        )
    }

    override fun onLoadFailed(e: GlideException?, target: ImageTarget) {
        fragment.showGiftFallback(gift, imageView)
    }

}
