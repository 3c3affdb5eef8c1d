/*
 * Click handler on the battle host screen that either leaves for picture-in-picture or minimizes
 * the screen. It does nothing if the fragment has no LiveStreamService. Otherwise it clears the
 * service's battleListener and checks isChallengeReady. When that flag is set, it broadcasts a
 * live_stream_pip intent, sets it as the activity result and closes the battle. When it is not
 * set, it calls minimize(true).
 */
package co.renletia.c2live.livestream1.battle;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;

public final class BattleHostPipClickListener implements View.OnClickListener {
    public final LiveStreamBattleHostFragment fragment;

    public BattleHostPipClickListener(LiveStreamBattleHostFragment liveStreamBattleHostFragment) {
        this.fragment = liveStreamBattleHostFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LiveStreamBattleHostFragment liveStreamBattleHostFragment = this.fragment;
        LiveStreamService liveStreamService = liveStreamBattleHostFragment.getLiveStreamService();
        if (liveStreamService != null) {
            // Cleared before the branch, so both the picture-in-picture path and the minimize path
            // leave battleListener null.
            liveStreamService.battleListener = null;
            if (liveStreamService.isChallengeReady) {
                Intent intent = new Intent("live_stream_pip");
                // Copies pip_type from the intent that launched the activity. If that extra is
                // absent, pip_regular is used instead.
                String stringExtra = liveStreamBattleHostFragment.requireActivity().getIntent().getStringExtra("pip_type");
                if (stringExtra == null) {
                    stringExtra = "pip_regular";
                }
                intent.putExtra("pip_type", stringExtra);
                intent.putExtra("data_from", LiveStreamActivity.class.getName());
                // The same intent is sent as a local broadcast and also set as the activity result
                // with -1 (Activity.RESULT_OK), both before closeBattle runs.
                LocalBroadcastManager.getInstance(liveStreamBattleHostFragment.requireContext()).sendBroadcast(intent);
                liveStreamBattleHostFragment.requireActivity().setResult(-1, intent);
                liveStreamBattleHostFragment.closeBattle();
                return;
            }
            // Reached only when the service exists but isChallengeReady is false.
            liveStreamBattleHostFragment.minimize(true);
        }
    }
}
