/*
 * Reacts when an animated GIF gift finishes playing. Unless the host fragment is destroyed, it
 * hands the gift and its image view to LiveStreamHostFragment.onGiftAnimationEnd. It then detaches
 * itself from the GifDrawable, so it fires at most once per registration.
 */
package co.renletia.c2live.livestream1.host;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import co.renletia.c2live.livestream1.model.LiveStreamGift;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GiftAnimationEndCallback extends Animatable2Compat.AnimationCallback {
    public final LiveStreamHostFragment fragment;
    public final LiveStreamGift gift;
    public final AppCompatImageView imageView;
    public final GifDrawable animatedDrawable;

    public GiftAnimationEndCallback(LiveStreamHostFragment liveStreamHostFragment, LiveStreamGift liveStreamGift, AppCompatImageView appCompatImageView, GifDrawable animatedDrawable) {
        this.fragment = liveStreamHostFragment;
        this.gift = liveStreamGift;
        this.imageView = appCompatImageView;
        this.animatedDrawable = animatedDrawable;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        LiveStreamHostFragment liveStreamHostFragment = this.fragment;
        // Returning early on a destroyed host also skips the unregister step, so in that case the
        // callback stays attached to the drawable.
        if (liveStreamHostFragment.isHostDestroyed()) {
            return;
        }
        LiveStreamHostFragment.onGiftAnimationEnd(liveStreamHostFragment, this.gift, this.imageView);
        try {
            // A failure to unregister is only printed. It does not undo the gift handling that has
            // already run.
            this.animatedDrawable.unregisterAnimationCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAnimationEnd(drawable);
    }
}
