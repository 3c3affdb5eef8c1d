/*
 * Dialog listener that, for every selector, dismisses the dialog and finishes a WebActivity. It
 * reaches that activity by casting the ResponseCallback's listener to ParentHolder and reading its
 * target as a WebActivity.
 */
package co.renletia.c2live.features.standalone;

import android.content.DialogInterface;

import co.renletia.c2live.features.more.detail.ResponseCallback;
import co.renletia.c2live.features.more.topgifters.ParentHolder;

// Dialog click listener that closes the WebActivity held by a ResponseCallback.
public final class ResponseDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final ResponseCallback owner;

    public ResponseDialogClickListener(ResponseCallback owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                // There is no null check, so dialog must be non-null. owner.listener must be a
                // ParentHolder whose target is a WebActivity, or the cast throws
                // ClassCastException.
                dialog.dismiss();
                ((WebActivity) ((ParentHolder) owner.listener).target).finish();
                break;
            case 1:
                dialog.dismiss();
                ((WebActivity) ((ParentHolder) owner.listener).target).finish();
                break;
            default:
                dialog.dismiss();
                ((WebActivity) ((ParentHolder) owner.listener).target).finish();
                break;
        }
    }
}
