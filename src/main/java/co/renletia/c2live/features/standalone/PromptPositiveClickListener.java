/*
 * Positive-button listener for PromptActivity. Selector 0 opens the Play Store from the activity's
 * host and finishes; any other selector dismisses the dialog if one is given and then finishes.
 */
package co.renletia.c2live.features.standalone;

import android.content.DialogInterface;

import co.renletia.c2live.utility.CommonUtils;

// Click dispatcher for PromptActivity.
public final class PromptPositiveClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final PromptActivity activity;

    public PromptPositiveClickListener(PromptActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                // For selector 0 the dialog is not dismissed here; the store opens using the
                // activity's host field, and then the activity finishes.
                CommonUtils.openPlayStore(activity.host);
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
