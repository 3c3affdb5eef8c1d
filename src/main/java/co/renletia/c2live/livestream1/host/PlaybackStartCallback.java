package co.renletia.c2live.livestream1.host;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import listeners.ListenerRegistry;
import player.MediaPlaybackController;

public final class PlaybackStartCallback extends Animatable2Compat.AnimationCallback {
    public final GifDrawable animatedDrawable;
    public final BonusGiftFragment fragment;

    public PlaybackStartCallback(GifDrawable animatedDrawable, BonusGiftFragment bonusGiftFragment) {
        this.animatedDrawable = animatedDrawable;
        this.fragment = bonusGiftFragment;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.animatedDrawable.clearAnimationCallbacks();
        BonusGiftFragment bonusGiftFragment = this.fragment;
        com.google.android.exoplayer2.A_2 a_2 = bonusGiftFragment.player;
        if (a_2 != null) {
            PlaybackTimerListener playbackTimerListener = bonusGiftFragment.animatorListener;
            ListenerRegistry registry = a_2.l;
            registry.add(playbackTimerListener);
        }
        MediaPlaybackController mediaPlaybackController = this.fragment.player;
        if (mediaPlaybackController != null) {
            mediaPlaybackController.seekTo(1, false, 0L);
        }
        com.google.android.exoplayer2.A_2 a_22 = this.fragment.player;
        if (a_22 != null) {
            a_22.U(true);
        }
    }
}
