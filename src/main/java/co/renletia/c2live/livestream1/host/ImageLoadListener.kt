package co.renletia.c2live.livestream1.host

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import android.view.View

class ImageLoadListener(
    val fragment: LiveStreamHostFragment,
) : I0.f {
    override fun d(resource: Any, model: Any, dataSource: DataSource) {
        val drawable = resource as D0.d
        if (fragment.isViewDestroyed()) {
            return
        }
        drawable.g_2 = 1
        drawable.registerAnimationCallback(
            DrawableAnimationCallback(fragment, drawable)
        )
    }

    override fun e(exception: GlideException?, target: J0.f) {
        if (fragment.isViewDestroyed()) {
            return
        }
        fragment.binding!!.scaleAvatar.setImageDrawable(null)
        fragment.binding!!.scaleAvatar.visibility = View.GONE
    }
}
