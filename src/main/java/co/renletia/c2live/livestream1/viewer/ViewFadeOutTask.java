/*
 * Fades a view out and then hides it, in two modes chosen by which constructor is called. Mode 1
 * animates alpha to 0 over 300 ms and ends with a mode 0 task. Mode 0 sets the view to GONE and
 * resets its vertical offset, but only while the fragment's view still exists. The fade itself
 * starts without checking the fragment.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.View;

public final class ViewFadeOutTask implements Runnable {

    public final int mode;
    public final View view;
    public final LiveStreamViewerFragment fragment;

    // mode 0 constructor
    public ViewFadeOutTask(LiveStreamViewerFragment fragment, View view) {
        this.mode = 0;
        this.fragment = fragment;
        this.view = view;
    }

    // mode 1 constructor
    public ViewFadeOutTask(View view, LiveStreamViewerFragment fragment) {
        this.mode = 1;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!fragment.isViewDestroyed()) {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0.0f);
                }
                break;
            default:
                View view = this.view;
                // The end action uses the mode 0 constructor, so the hide step runs only after the
                // fade completes.
                view.animate().alpha(0.0f).setDuration(300).withEndAction(new ViewFadeOutTask(fragment, view)).start();
                break;
        }
    }
}
