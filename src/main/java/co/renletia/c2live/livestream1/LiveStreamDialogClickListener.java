/*
 * Dialog button handler that closes LiveStreamActivity in one of three ways, by mode. Mode 0
 * dismisses the dialog and finishes the activity. Mode 1 dismisses the dialog and calls
 * closeActivity(true). Any other mode calls closeActivity(true) without dismissing.
 */
package co.renletia.c2live.livestream1;

import android.content.DialogInterface;

public final class LiveStreamDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final LiveStreamActivity activity;

    public LiveStreamDialogClickListener(LiveStreamActivity liveStreamActivity, int i) {
        this.mode = i;
        this.activity = liveStreamActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // The null check lets the listener run even when no dialog instance is passed.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                this.activity.finish();
                break;
            case 1:
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                this.activity.closeActivity(true);
                break;
            default:
                this.activity.closeActivity(true);
                break;
        }
    }

}
