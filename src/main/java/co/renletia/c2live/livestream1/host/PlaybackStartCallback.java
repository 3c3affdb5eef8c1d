/*
 * When the GIF animation ends, starts BonusGiftFragment's video. It removes every callback from
 * the drawable so this runs only once, attaches the fragment's playback listener, seeks to the
 * start of media item 1 and sets play-when-ready.
 */
package co.renletia.c2live.livestream1.host;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.exoplayer2.ExoPlayer;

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
        ExoPlayer a_2 = bonusGiftFragment.player;
        if (a_2 != null) {
            PlaybackTimerListener playbackTimerListener = bonusGiftFragment.playbackListener;
            // The listener is added before the seek, so it can observe the move to item 1 and
            // start the timer from there.
            a_2.addListener(playbackTimerListener);
        }
        // The player field is read and null-checked again before each step, so a player cleared in
        // between skips the remaining steps.
        ExoPlayer mediaPlaybackController = this.fragment.player;
        if (mediaPlaybackController != null) {
            mediaPlaybackController.seekTo(1, 0L);
        }
        ExoPlayer a_22 = this.fragment.player;
        if (a_22 != null) {
            a_22.setPlayWhenReady(true);
        }
    }
}
