package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the window gains focus, posts an action for the view if it is focused and stops listening.
 */
public final class WindowFocusRunner implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View view;

    public WindowFocusRunner(BuilderDialogFragment dialog, View view) {
        this.view = view;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            View view = this.view;
            if (view.isFocused()) {
                view.post(new ViewActionRunnable(0, view));
            }
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }
}
