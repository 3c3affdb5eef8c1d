/*
 * A FrameLayout created from a Context alone, with a setter that accepts a TouchListener.
 */
package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

public final class TouchFrameLayout extends FrameLayout {
    public TouchFrameLayout(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener listener) {
    }
}
