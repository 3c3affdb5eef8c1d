/*
 * Carries a shown flag to LiveStreamHostFragment when run, calling onLayoutToggled for kind 0 and
 * onOverlayToggled for any other kind.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;

public final class DeferredFragmentToggle implements Runnable {
    public final int kind;
    public final View view;
    public final LiveStreamHostFragment fragment;
    /**
     * Fixed at construction, so run passes the value the caller had when it built the runnable,
     * not one read at run time.
     */
    public final boolean shown;

    public DeferredFragmentToggle(View view, LiveStreamHostFragment liveStreamHostFragment, boolean shown, int kind) {
        this.kind = kind;
        this.view = view;
        this.fragment = liveStreamHostFragment;
        this.shown = shown;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.onLayoutToggled(this.shown);
                return;
            default:
                this.fragment.onOverlayToggled(this.shown);
                return;
        }
    }
}
