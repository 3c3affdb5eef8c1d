/*
 * Notifies LiveStreamHostFragment through its static onTouchReleased whenever a finger lifts from
 * the watched view. It returns false in every case, so the view still handles the touch itself.
 */
package co.renletia.c2live.livestream1.host;

import android.view.MotionEvent;
import android.view.View;

public final class FragmentTouchListener implements View.OnTouchListener {
    /**
     * All three branches behave the same, so any kind value gives the same result.
     */
    public final int kind;
    public final LiveStreamHostFragment fragment;

    public FragmentTouchListener(LiveStreamHostFragment liveStreamHostFragment, int kind) {
        this.kind = kind;
        this.fragment = liveStreamHostFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Action 1 is MotionEvent.ACTION_UP. Down, move and cancel events are ignored, so
                // a cancelled gesture never reaches onTouchReleased.
                if (motionEvent.getAction() == 1) {
                    LiveStreamHostFragment liveStreamHostFragment = this.fragment;
                    LiveStreamHostFragment.onTouchReleased(liveStreamHostFragment);
                    // Returning false leaves the event unconsumed, so clicks and scrolling on the
                    // view keep working alongside this listener.
                    return false;
                }
                return false;
            case 1:
                if (motionEvent.getAction() == 1) {
                    LiveStreamHostFragment liveStreamHostFragment2 = this.fragment;
                    LiveStreamHostFragment.onTouchReleased(liveStreamHostFragment2);
                    return false;
                }
                return false;
            default:
                if (motionEvent.getAction() == 1) {
                    LiveStreamHostFragment liveStreamHostFragment3 = this.fragment;
                    LiveStreamHostFragment.onTouchReleased(liveStreamHostFragment3);
                    return false;
                }
                return false;
        }
    }
}
