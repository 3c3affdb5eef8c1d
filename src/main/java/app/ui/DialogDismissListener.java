/*
 * A dialog button listener that closes the dialog and then opens the app's settings screen through
 * CommonUtils, using the stored Context. Neither the action code nor the which argument changes
 * the outcome, because case 0 and the default run the same two steps in the same order.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import co.renletia.c2live.utility.CommonUtils;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int action;

    public DialogDismissListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //noinspection SwitchIntDef
        switch (action) {
            case 0:
                dialog.dismiss();
                CommonUtils.openAppSettings(context);
                return;
            default:
                dialog.dismiss();
                CommonUtils.openAppSettings(context);
                return;
        }
    }
}
