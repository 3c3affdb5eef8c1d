/*
 * Dialog button handler for LiveStreamBattleHostFragment. Which is set at construction and selects
 * branch 0, branch 1 or the default, yet each of the three dismisses the dialog and then calls
 * closeBattle. As a result, neither the mode nor the button index the dialog passes alters the
 * outcome.
 */
package co.renletia.c2live.livestream1.battle;

import android.content.DialogInterface;

public final class BattleHostDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Accepts any int, since values other than 0 and 1 go to the default branch.
     */
    public final int which;
    public final LiveStreamBattleHostFragment fragment;

    public BattleHostDialogClickListener(int i, LiveStreamBattleHostFragment liveStreamBattleHostFragment) {
        this.which = i;
        this.fragment = liveStreamBattleHostFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LiveStreamBattleHostFragment liveStreamBattleHostFragment = this.fragment;
        switch (this.which) {
            case 0:
                dialogInterface.dismiss();
                liveStreamBattleHostFragment.closeBattle();
                return;
            case 1:
                dialogInterface.dismiss();
                liveStreamBattleHostFragment.closeBattle();
                return;
            default:
                dialogInterface.dismiss();
                liveStreamBattleHostFragment.closeBattle();
                return;
        }
    }
}
