/*
 * Delayed work for BonusGiftFragment, skipped entirely once the host is destroyed. Kind 0 seeks
 * the player to media item 1. Any other kind runs the optional onFinished callback and then
 * dismisses the fragment.
 */
package co.renletia.c2live.livestream1.host;

import kotlin.jvm.functions.Function0;

import com.google.android.exoplayer2.ExoPlayer;

public final class HostDelayedAction implements Runnable {
    public final int kind;
    public final BonusGiftFragment fragment;

    public HostDelayedAction(BonusGiftFragment bonusGiftFragment, int kind) {
        this.kind = kind;
        this.fragment = bonusGiftFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BonusGiftFragment bonusGiftFragment = this.fragment;
                if (bonusGiftFragment.isHostDestroyed()) {
                    return;
                }
                ExoPlayer mediaPlaybackController = bonusGiftFragment.player;
                if (mediaPlaybackController != null) {
                    // -9223372036854775807 is ExoPlayer's C.TIME_UNSET. It seeks to the default
                    // start position of the item at index 1 rather than to a fixed time.
                    mediaPlaybackController.seekTo(1, -9223372036854775807L);
                    return;
                }
                return;
            default:
                BonusGiftFragment bonusGiftFragment2 = this.fragment;
                if (bonusGiftFragment2.isHostDestroyed()) {
                    return;
                }
                Function0 function0 = bonusGiftFragment2.onFinished;
                if (function0 != null) {
                    function0.invoke();
                }
                // The fragment is dismissed whether or not onFinished is set.
                bonusGiftFragment2.dismissSelf();
                return;
        }
    }
}
