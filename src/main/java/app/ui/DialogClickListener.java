/*
 * Handles dialog button clicks for a DialogManager, with the action code given at construction
 * choosing the behaviour. Action 0 dismisses the manager's currentDialog directly, if there is
 * one. Actions 1 and 2 store true or false under a fixed secure-preference key, reset the launch
 * count to 0 and then dismiss through the manager. Every other code ends by dismissing through the
 * manager.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import prefs.SecurePreferences;
import app.callbacks.MiscUtils;
import co.renletia.c2live.util.AppPrefs;
import co.renletia.c2live.utility.UserSession;

public final class DialogClickListener implements View.OnClickListener {
    public final DialogManager controller;
    public final int action;

    public DialogClickListener(DialogManager controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        //noinspection SwitchIntDef
        switch (action) {
            case 0:
                // This case goes straight to the fragment instead of through the manager, and it
                // does nothing when currentDialog is null.
                DialogFragment dialog = controller.currentDialog;
                if (dialog != null) dialog.dismiss();
                return;
            case 1:
                ((SecurePreferences) MiscUtils.getUtilHelper(AppPrefs.holder).prefs).putBoolean("drs9J3WkHmFNkh5N", true);
                // Both preference answers reset the counter to 0, so the launch count restarts
                // whichever value was stored.
                AppPrefs.setLaunchCount(0);
                controller.dismissCurrentDialog();
                return;
            case 2:
                ((SecurePreferences) MiscUtils.getUtilHelper(AppPrefs.holder).prefs).putBoolean("drs9J3WkHmFNkh5N", false);
                AppPrefs.setLaunchCount(0);
                controller.dismissCurrentDialog();
                return;
            case 3:
                UserSession.getInstance().getClass();
                controller.dismissCurrentDialog();
                return;
            case 4:
                controller.dismissCurrentDialog();
                return;
            case 5:
                controller.dismissCurrentDialog();
                return;
            case 6:
                controller.dismissCurrentDialog();
                return;
            default:
                controller.dismissCurrentDialog();
                return;
        }
    }
}
