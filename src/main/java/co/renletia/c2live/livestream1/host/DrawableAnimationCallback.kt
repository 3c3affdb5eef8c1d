/*
 * Clears and hides the host fragment's scaleAvatar once a Glide GIF finishes playing;
 * ImageLoadListener registers it after limiting that GIF to one loop.
 */
package co.renletia.c2live.livestream1.host

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class DrawableAnimationCallback(
    val fragment: LiveStreamHostFragment,
    val drawable: com.bumptech.glide.load.resource.gif.GifDrawable,
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        // With the view gone, the binding is left untouched and this callback stays registered.
        if (fragment.isViewDestroyed()) {
            return
        }
        super.onAnimationEnd(drawable)
        // Unregistered so the drawable no longer holds this callback or the fragment.
        this.drawable.unregisterAnimationCallback(this)
        fragment.binding!!.scaleAvatar.setImageDrawable(null)
        fragment.binding!!.scaleAvatar.visibility = View.GONE
    }
}
