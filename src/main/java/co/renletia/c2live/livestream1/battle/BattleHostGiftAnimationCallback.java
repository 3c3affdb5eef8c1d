/*
 * Waits for a Glide GIF gift animation to finish on the battle host screen, then hides that gift's
 * view through the host fragment and unregisters itself from the drawable it was built with. The
 * GifDrawable stored in the field is the one it unregisters from. The drawable passed to
 * onAnimationEnd is only handed to the superclass. While the host is finished or destroyed, the
 * callback does nothing at all.
 */
package co.renletia.c2live.livestream1.battle;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import co.renletia.c2live.livestream1.model.LiveStreamGift;

public final class BattleHostGiftAnimationCallback extends Animatable2Compat.AnimationCallback {
    public final GifDrawable drawable;
    public final LiveStreamBattleHostFragment host;
    public final LiveStreamGift m_gift;
    public final AppCompatImageView view;

    public BattleHostGiftAnimationCallback(LiveStreamBattleHostFragment host, LiveStreamGift m_gift, AppCompatImageView view, GifDrawable drawable) {
        this.host = host;
        this.m_gift = m_gift;
        this.view = view;
        this.drawable = drawable;
    }

    @Override // androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback
    public void onAnimationEnd(Drawable drawable) {
        // The whole body is skipped once the host is finished or destroyed, including the
        // unregistering and the super call.
        if (!this.host.isFinishedOrDestroyed()) {
            LiveStreamBattleHostFragment.hideGiftAnimation(this.host, this.m_gift, this.view);
            try {
                // Any exception here is caught and printed, so super.onAnimationEnd still runs
                // after a failed unregister.
                this.drawable.unregisterAnimationCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onAnimationEnd(drawable);
        }
    }
}
