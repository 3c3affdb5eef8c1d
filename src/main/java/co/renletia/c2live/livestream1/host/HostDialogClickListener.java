/*
 * Routes a dialog button click to the live stream host fragment, using the action code fixed when
 * the listener was built. Every branch casts the stored base fragment to LiveStreamHostFragment,
 * dismisses the dialog and then calls into the fragment. Codes 0, 1 and 4 exit the screen, codes 2
 * and 3 confirm the dialog action, and codes 5 and 6 prepare the exit and then end the session.
 * Any other code handles the dismiss. Because of the cast, the listener must only be built with a
 * host fragment; any other subclass throws ClassCastException on click.
 */
package co.renletia.c2live.livestream1.host;

import android.content.DialogInterface;

import co.renletia.c2live.livestream1.LiveStreamBaseFragment;

public final class HostDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the switch branch in onClick, so one class can serve several dialogs with different
     * outcomes; the button index passed to onClick is never consulted.
     */
    public final int action;
    public final LiveStreamBaseFragment fragment;

    public HostDialogClickListener(LiveStreamBaseFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // Only this branch and the default check the dialog for null before dismissing; the
            // other branches call dismiss directly.
            case 0: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                if (dialog != null) dialog.dismiss();
                f.exitScreen();
                break;
            }
            case 1: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                f.exitScreen();
                break;
            }
            case 2: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                f.confirmDialogAction();
                break;
            }
            case 3: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                f.confirmDialogAction();
                break;
            }
            case 4: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                f.exitScreen();
                break;
            }
            case 5: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                // The exit is prepared after the dialog is dismissed and before endSession runs
                // with true, the same order as in code 6.
                f.prepareExit();
                f.endSession(true);
                break;
            }
            case 6: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                dialog.dismiss();
                f.prepareExit();
                f.endSession(true);
                break;
            }
            // Any code outside 0 to 6, for example 7 or -1, lands here.
            default: {
                LiveStreamHostFragment f = (LiveStreamHostFragment) fragment;
                if (dialog != null) dialog.dismiss();
                f.handleDialogDismiss();
                break;
            }
        }
    }
}
