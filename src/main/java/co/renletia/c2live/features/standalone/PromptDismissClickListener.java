/*
 * Dialog button listener for PromptActivity that, for every selector value, dismisses the dialog
 * if one is given and then finishes the activity.
 */
package co.renletia.c2live.features.standalone;

import android.content.DialogInterface;

// Click dispatcher for PromptActivity.
public final class PromptDismissClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final PromptActivity activity;

    public PromptDismissClickListener(PromptActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                // A null dialog is skipped, so finish still runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.finish();
                break;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.finish();
                break;
        }
    }
}
