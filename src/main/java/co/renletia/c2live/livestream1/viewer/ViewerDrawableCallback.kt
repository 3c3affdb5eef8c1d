/*
 * Hides and clears the cover image once its animated drawable finishes playing.
 */
package co.renletia.c2live.livestream1.viewer

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable

class ViewerDrawableCallback(val fragment: LiveStreamViewerFragment, val animatedDrawable: AnimatedDrawable) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        // If the view is gone, the callback returns early and stays registered on the drawable.
        if (fragment.isViewDestroyed()) return
        super.onAnimationEnd(drawable)
        // Unregistering stops this callback from firing again and drops the drawable's reference
        // to it.
        animatedDrawable.unregisterAnimationCallback(this)
        fragment.binding!!.coverImage.setImageDrawable(null)
        fragment.binding!!.coverImage.visibility = android.view.View.GONE
    }
}
