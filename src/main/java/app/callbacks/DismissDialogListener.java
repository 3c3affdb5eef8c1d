/*
 * Dialog button handler that simply closes the dialog it belongs to.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores which, so every button dismisses.
        dialog.dismiss();
    }
}
