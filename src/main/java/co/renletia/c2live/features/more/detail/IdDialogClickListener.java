/*
 * Dialog button listener for the ID-settings screen. Every index and button does the same thing:
 * dismiss the dialog when one is given, then finish the activity.
 */
package co.renletia.c2live.features.more.detail;

import android.content.DialogInterface;

public final class IdDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final AccountSettingIdActivity activity;

    public IdDialogClickListener(AccountSettingIdActivity accountSettingIdActivity, int i) {
        this.index = i;
        this.activity = accountSettingIdActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
            case 1:
            default:
                // The null check lets this run without a dialog, and finish still happens.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                this.activity.finish();
                return;
        }
    }
}
