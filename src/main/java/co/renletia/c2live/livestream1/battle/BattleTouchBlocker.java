/*
 * Touch listener whose which value decides whether touches are consumed. With 0 it returns true,
 * so the view swallows every touch; any other value returns false and leaves the event to other
 * handlers.
 */
package co.renletia.c2live.livestream1.battle;

import android.view.MotionEvent;
import android.view.View;

public final class BattleTouchBlocker implements View.OnTouchListener {
    public final int which;

    public BattleTouchBlocker(int i) {
        this.which = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.which) {
            case 0:
                // consumes the touch
                return true;
            // For example, which values 1 and -1 both land here.
            default:
                return false;
        }
    }
}
