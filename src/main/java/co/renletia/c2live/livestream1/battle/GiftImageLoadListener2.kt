package co.renletia.c2live.livestream1.battle

import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * Glide load listener for a battle gift image: plays the loaded animation once,
 * or shows the gift fallback when loading fails.
 */
class GiftImageLoadListener2(
    private val fragment: LiveStreamBattleHostFragment,
    private val gift: LiveStreamGift,
    private val imageView: AppCompatImageView
) : I0.f {
    override fun d(resource: Any, model: Any, dataSource: DataSource) {
        val drawable = resource as D0.d
        if (fragment.isHostDestroyed()) return
        // play the animation a single time
        drawable.g_2 = 1
        drawable.registerAnimationCallback(
            BattleHostGiftAnimationCallback(fragment, gift, imageView, drawable)
        )
    }

    override fun e(e: GlideException?, target: J0.f) {
        fragment.showGiftFallback(gift, imageView)
    }

}
