/*
 * Called when a gift GIF animation ends in the viewer fragment. It tells the fragment that the
 * gift finished playing on its image view, then unregisters itself from the GifDrawable, so each
 * registration fires once. If the fragment's view is already destroyed, it returns at once and
 * stays registered on the drawable.
 */
package co.renletia.c2live.livestream1.viewer;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import co.renletia.c2live.livestream1.model.LiveStreamGift;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GiftAnimationCallback extends Animatable2Compat.AnimationCallback {

    public final LiveStreamViewerFragment fragment;
    public final LiveStreamGift gift;
    public final AppCompatImageView view;
    public final GifDrawable drawable;

    public GiftAnimationCallback(LiveStreamViewerFragment fragment, LiveStreamGift gift, AppCompatImageView view, GifDrawable drawable) {
        this.fragment = fragment;
        this.gift = gift;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Drawable d) {
        LiveStreamViewerFragment fragment = this.fragment;
        if (fragment.isViewDestroyed()) {
            return;
        }
        LiveStreamViewerFragment.onGiftAnimationFinished(fragment, gift, view);
        try {
            // Unregistering is wrapped so that a failure here is only logged and the super call
            // still runs.
            drawable.unregisterAnimationCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAnimationEnd(d);
    }
}
