/*
 * Dialog button listener for a WebFragment: every selector value takes the same path, dismissing
 * the dialog when one is given and then calling closeFragment on the owner.
 */
package co.renletia.c2live.features.standalone;

import android.content.DialogInterface;

// Click dispatcher for WebFragment.
public final class OwnerDismissClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final WebFragment owner;

    public OwnerDismissClickListener(WebFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                // Because of the null check the listener also works without a dialog, and
                // closeFragment still runs in that case.
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.closeFragment();
                break;
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.closeFragment();
                break;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.closeFragment();
                break;
        }
    }
}
