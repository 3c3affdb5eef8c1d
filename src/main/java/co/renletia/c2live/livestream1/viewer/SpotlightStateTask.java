/*
 * Deferred task that applies one of three visual states in the viewer fragment, chosen by mode: 0
 * applies the spotlight state, 1 the heart 2x state, and any other value the heart 5x state. A
 * duration below 1 is passed as instant = true, so a duration of 0 or less passes true and a
 * duration of 1 or more passes false.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.View;

public final class SpotlightStateTask implements Runnable {

    public final int mode;
    public final View view;
    public final LiveStreamViewerFragment fragment;
    public final long duration;

    public SpotlightStateTask(View view, LiveStreamViewerFragment fragment, long duration, int mode) {
        this.mode = mode;
        this.view = view;
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                boolean instant = duration < 1;
                fragment.applySpotlightState(instant);
                break;
            case 1:
                boolean instant1 = duration < 1;
                fragment.applyHeart2xState(instant1);
                break;
            default:
                boolean instant2 = duration < 1;
                fragment.applyHeart5xState(instant2);
                break;
        }
    }
}
