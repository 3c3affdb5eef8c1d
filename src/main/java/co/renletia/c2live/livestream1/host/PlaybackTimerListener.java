/*
 * Player listener for BonusGiftFragment that starts the fragment's TimeAnimator once playback
 * moves to the media item at index 1. It attaches a GiftCycleTimeListener for the ticks and a
 * GiftAnimationEndListener that receives this listener. Transitions to any other item, or
 * transitions with no player, are ignored.
 */
package co.renletia.c2live.livestream1.host;

import android.animation.TimeAnimator;

public final class PlaybackTimerListener implements com.google.android.exoplayer2.Player.Listener {
    public int state;
    public final BonusGiftFragment fragment;

    public PlaybackTimerListener(BonusGiftFragment bonusGiftFragment) {
        this.fragment = bonusGiftFragment;
    }

    @Override
    public final void onMediaItemTransition(com.google.android.exoplayer2.MediaItem z_2, int i) {
        TimeAnimator timeAnimator = this.fragment.animator;
        BonusGiftFragment bonusGiftFragment = this.fragment;
        com.google.android.exoplayer2.ExoPlayer a_2 = bonusGiftFragment.player;
        if (a_2 == null || a_2.getCurrentMediaItemIndex() != 1) {
            return;
        }
        timeAnimator.setTimeListener(new GiftCycleTimeListener(bonusGiftFragment));
        timeAnimator.addListener(new GiftAnimationEndListener(bonusGiftFragment, this));
        timeAnimator.start();
    }
}
