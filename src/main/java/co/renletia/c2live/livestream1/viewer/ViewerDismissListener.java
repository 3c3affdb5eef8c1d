/*
 * Dialog button handler for the viewer screen: whichever button is pressed, it dismisses the
 * dialog and then exits the viewer fragment's screen. The dialog must be non-null.
 */
package co.renletia.c2live.livestream1.viewer;

import android.content.DialogInterface;

public final class ViewerDismissListener implements DialogInterface.OnClickListener {

    public final LiveStreamViewerFragment fragment;

    public ViewerDismissListener(LiveStreamViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LiveStreamViewerFragment fragment = this.fragment;
        dialog.dismiss();
        fragment.exitScreen();
    }
}
