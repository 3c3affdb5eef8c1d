/*
 * Dialog button handler that closes the battle in a LiveStreamBattleFragment. The which value is
 * fixed at construction and picks a branch in onClick, but each branch dismisses the dialog and
 * then calls closeBattle, so neither which nor the clicked button index changes the outcome.
 */
package co.renletia.c2live.livestream1.battle;

import android.content.DialogInterface;

public final class BattleDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Branch selector set by the creator; it is separate from the button index Android passes to
     * onClick.
     */
    public final int which;
    public final LiveStreamBattleFragment fragment;

    public BattleDialogClickListener(int i, LiveStreamBattleFragment liveStreamBattleFragment) {
        this.which = i;
        this.fragment = liveStreamBattleFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LiveStreamBattleFragment liveStreamBattleFragment = this.fragment;
        switch (this.which) {
            case 0:
                dialogInterface.dismiss();
                liveStreamBattleFragment.closeBattle();
                return;
            default:
                dialogInterface.dismiss();
                liveStreamBattleFragment.closeBattle();
                return;
        }
    }
}
