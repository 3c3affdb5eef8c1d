/*
 * Error handler for a LiveStreamBattleFragment, packaged as a Runnable so the error is handled
 * when it runs. Mode 0 caches the fragment's current stream info in AppConfig and the shared gift
 * store, then shows a battle dialog, replacing the text for code 123. Any other mode shows the
 * original message unless the code is 9999 or -1001. Both modes do nothing once the fragment is
 * finished or destroyed.
 */
package co.renletia.c2live.livestream1.battle;

import co.renletia.c2live.livestream1.LiveStreamBaseFragment;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;

public final class BattleErrorRunnable implements Runnable {
    public final int which;
    public final LiveStreamBattleFragment fragment;
    public final int code;
    public final String message;

    /**
     * The argument order differs from the field order: code and message come before the mode,
     * which is the last parameter.
     */
    public BattleErrorRunnable(LiveStreamBattleFragment liveStreamBattleFragment, int i, String str, int i2) {
        this.which = i2;
        this.fragment = liveStreamBattleFragment;
        this.code = i;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LiveStreamBattleFragment liveStreamBattleFragment = this.fragment;
        switch (this.which) {
            case 0:
                // Checked at run time rather than at creation, because the fragment can be
                // finished between posting and running.
                if (!liveStreamBattleFragment.isFinishedOrDestroyed()) {
                    int code = this.code;
                    String message = this.message;
                    // 123: the other side has blocked this user
                    if (code == 123) {
                        message = "You have been blocked by this user";
                    }
                    // The same LiveStreamInfo object is written to both AppConfig and the gift
                    // store before the dialog appears.
                    LiveStreamInfo liveStreamInfo = liveStreamBattleFragment.getStreamInfo();
                    appdata.AppConfig.cacheLiveStreamInfo(liveStreamInfo);
                    LiveStreamBaseFragment.getGiftStore().updateStream(liveStreamInfo);
                    liveStreamBattleFragment.showBattleDialog(message);
                    return;
                }
                return;
            default:
                // For example, code 9999 shows nothing, code 500 shows its message unchanged, and
                // code 123 keeps its original message here because only mode 0 substitutes it.
                if (!liveStreamBattleFragment.isFinishedOrDestroyed() && this.code != 9999 && this.code != -1001) {
                    liveStreamBattleFragment.showBattleDialog(this.message);
                    return;
                }
                return;
        }
    }
}
