/*
 * Keeps an invisible PopupWindow over the activity so that soft-keyboard changes can be observed.
 * The popup is zero pixels wide and spans the full height. It uses adjust-resize input mode and
 * needs the input method, so its window is resized when the keyboard appears. A LayoutListener
 * registered on its content view reacts to those layouts. keyboardHeight, pendingInset and
 * visibleFrame hold the measured state, and they are reset on every show.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

public final class KeyboardPopup extends PopupWindow {
    public final Activity activity;
    public final View rootView;
    public final View contentView;
    public final Rect visibleFrame = new Rect();
    public int keyboardHeight = 0;
    public int pendingInset = 0;
    public KeyboardListener keyboardListener;

    public KeyboardPopup(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        this.contentView = new View(activity);
        this.contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.rootView = activity.findViewById(android.R.id.content);
        setWidth(0);
        // -1 is MATCH_PARENT, so the popup covers the full height while its zero width keeps it
        // out of the way of touches.
        setHeight(-1);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
    }

    public void showWhenAttached() {
        // Showing needs the root view's window token, which stays null until the content is
        // attached, so a call made earlier does nothing. isShowing prevents a second show.
        if (!isShowing() && rootView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(rootView, 0, 0, 0);
        }
    }

    @Override
    public void showAtLocation(android.view.View parent, int gravity, int x, int y) {
        this.keyboardHeight = 0;
        this.pendingInset = -1;
        this.visibleFrame.setEmpty();
        super.showAtLocation(parent, gravity, x, y);
    }
}
