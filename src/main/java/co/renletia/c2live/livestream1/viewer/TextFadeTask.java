/*
 * Runs one step of a text view's pop-up animation in the viewer fragment, each step chaining to
 * the next. Mode 2, the default, moves the view down by its height, makes it transparent and posts
 * mode 0. Mode 0 shows the view and slides it up while fading in over 100 ms, then ends with mode
 * 1. Mode 1 waits 2000 ms, fades out over 150 ms, and ends with a LiveStreamViewerTask built with
 * code 21. Each step stops if the fragment's view has been destroyed.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.animation.DecelerateInterpolator;

import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseTextView;

public final class TextFadeTask implements Runnable {

    public final int mode;
    public final LiveStreamViewerFragment fragment;
    public final BaseTextView view;

    public TextFadeTask(LiveStreamViewerFragment fragment, BaseTextView view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LiveStreamViewerFragment fragment = this.fragment;
                if (!fragment.isViewDestroyed()) {
                    view.setVisibility(0);
                    try {
                        view.animate().translationY(0.0f).alpha(1.0f).setDuration(100).setInterpolator(new DecelerateInterpolator()).withEndAction(new TextFadeTask(fragment, view, 1)).start();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the animation cannot start, the view is hidden and its offset reset,
                        // which ends the chain.
                        view.setVisibility(8);
                        view.setTranslationY(0.0f);
                        return;
                    }
                }
                return;
            }
            case 1:
                if (!fragment.isViewDestroyed()) {
                    // The last step is handed to LiveStreamViewerTask rather than to this class.
                    LiveStreamViewerTask next = new LiveStreamViewerTask(view, 21);
                    view.animate().alpha(0.0f).setStartDelay(2000).setDuration(150).withEndAction(next).start();
                    return;
                }
                return;
            default:
                LiveStreamViewerFragment fragment = this.fragment;
                if (!fragment.isViewDestroyed()) {
                    // A view that has not been measured reports height 0, so 40 dp converted to
                    // pixels is used as the offset instead.
                    view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : CommonUtils.dpToPxFloat(40.0f));
                    view.setAlpha(0.0f);
                    // Posting lets the fade-in start as a later message, after the offset and
                    // alpha have been applied.
                    view.post(new TextFadeTask(fragment, view, 0));
                    return;
                }
                return;
        }
    }
}
