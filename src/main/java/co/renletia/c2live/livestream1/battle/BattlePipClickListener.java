/*
 * Click handler on LiveStreamBattleFragment that first hides the keyboard and then either leaves
 * for picture-in-picture or minimizes the screen. It does nothing more if the fragment has no
 * LiveStreamService. Otherwise it clears the service's battleListener. If isChallengeReady is set,
 * it broadcasts a live_stream_pip intent, sets it as the activity result and closes the battle. If
 * not, it calls minimize(true).
 */
package co.renletia.c2live.livestream1.battle;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;

public final class BattlePipClickListener implements View.OnClickListener {
    public final LiveStreamBattleFragment fragment;

    public BattlePipClickListener(LiveStreamBattleFragment liveStreamBattleFragment) {
        this.fragment = liveStreamBattleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LiveStreamBattleFragment liveStreamBattleFragment = this.fragment;
        // Runs before the service null check, so the keyboard is hidden even when the click does
        // nothing else.
        liveStreamBattleFragment.toggleKeyboard(false);
        LiveStreamService liveStreamService = liveStreamBattleFragment.getLiveStreamService();
        if (liveStreamService != null) {
            // Cleared before the branch, so both the picture-in-picture and minimize paths leave
            // battleListener null.
            liveStreamService.battleListener = null;
            if (liveStreamService.isChallengeReady) {
                Intent intent = new Intent("live_stream_pip");
                // Copies pip_type from the activity's launching intent and falls back to
                // pip_regular when that extra is missing.
                String stringExtra = liveStreamBattleFragment.requireActivity().getIntent().getStringExtra("pip_type");
                if (stringExtra == null) {
                    stringExtra = "pip_regular";
                }
                intent.putExtra("pip_type", stringExtra);
                intent.putExtra("data_from", LiveStreamActivity.class.getName());
                // The intent is both broadcast locally and set as the activity result with -1
                // (Activity.RESULT_OK) before the battle is closed.
                LocalBroadcastManager.getInstance(liveStreamBattleFragment.requireContext()).sendBroadcast(intent);
                liveStreamBattleFragment.requireActivity().setResult(-1, intent);
                liveStreamBattleFragment.closeBattle();
                return;
            }
            // Reached only when the service exists but isChallengeReady is false.
            liveStreamBattleFragment.minimize(true);
        }
    }
}
