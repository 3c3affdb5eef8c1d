/*
 * Runnable behind a fade-and-hide sequence for views of LiveStreamHostFragment. Any kind other
 * than 0 and 1 fades the view to alpha 0 over 300 ms and, when the fade ends, runs a kind-1
 * instance that hides the view. Kind 0 instead runs the fragment's deferred update.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;

public final class ViewFadeOutRunnable implements Runnable {
    public final int kind;
    public final View view;
    public final LiveStreamHostFragment fragment;

    public ViewFadeOutRunnable(View view, LiveStreamHostFragment liveStreamHostFragment) {
        // The two-argument form always builds the kind-1 hide step, which is used as the end
        // action of the fade.
        this.kind = 1;
        this.fragment = liveStreamHostFragment;
        this.view = view;
    }

    public ViewFadeOutRunnable(View view, LiveStreamHostFragment liveStreamHostFragment, int kind) {
        this.kind = kind;
        this.view = view;
        this.fragment = liveStreamHostFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LiveStreamHostFragment.runDeferredUpdate(this.fragment);
                return;
            case 1:
                if (!this.fragment.isHostDestroyed()) {
                    View view = this.view;
                    // 8 is View.GONE. translationY is reset to 0 so the view sits in place the
                    // next time it is shown. Neither step runs once the host has been destroyed.
                    view.setVisibility(8);
                    view.setTranslationY(0.0f);
                    return;
                }
                return;
            default:
                View view2 = this.view;
                view2.animate().alpha(0.0f).setDuration(300L).withEndAction(new ViewFadeOutRunnable(view2, this.fragment)).start();
                return;
        }
    }
}
