/*
 * Dialog button handler for MyStatsFragment that closes the dialog and then leaves the screen
 * through goBack.
 */
package co.renletia.c2live.features.more.detail;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final MyStatsFragment owner;
    public final int mode;

    public DialogDismissListener(MyStatsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every mode, including unknown ones, runs the same dismiss-then-goBack steps, so mode
        // does not change behaviour here.
        switch (mode) {
            case 2: {
                // The null check lets the handler run without a dialog and still navigate back.
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.goBack();
                break;
            }
            case 1: {
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.goBack();
                break;
            }

            default: {
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.goBack();
                break;
            }

        }
    }
}
