/*
 * Handles the keyboard action key for several entry screens and for the search screen, choosing
 * the screen by type and casting the target to match. Most branches press the screen's submit
 * button, so the same click handler runs as for a tap. Returning true marks the action as handled;
 * returning false lets the system apply its default.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import co.renletia.c2live.features.entry.LoginEmailActivity;
import co.renletia.c2live.features.entry.SignUpDetailActivity;
import co.renletia.c2live.features.entry.SignUpEmailActivity;
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity;
import co.renletia.c2live.features.search.SearchFragment;

public final class SwitchEditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    public SwitchEditorActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        switch (type) {
            case 0:
                // A hardware Enter press arrives with a key event and is matched by its key code;
                // soft-keyboard actions may pass a null event, hence the null check.
                if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((LoginEmailActivity) target).loginButton.performClick();
                    return true;
                }
                return false;
            case 1:
                // This branch also accepts the unspecified action code, so the detail form also
                // reacts to actions that carry no specific code.
                if (keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_UNSPECIFIED
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    SignUpDetailActivity activity = (SignUpDetailActivity) target;
                    // An invalid form is not submitted; the keyboard is hidden instead, and the
                    // action still counts as handled.
                    if (activity.isFormValid()) {
                        activity.continueButton.performClick();
                    } else {
                        activity.hideKeyboard();
                    }
                    return true;
                }
                return false;
            case 2:
                if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((SignUpEmailActivity) target).submitButton.performClick();
                    return true;
                }
                return false;
            case 3:
                if (keyCode == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((SignUpSSOEmailActivity) target).submitButton.performClick();
                    return true;
                }
                return false;
            default:
                // Search ignores key events and reacts only to done or unspecified actions,
                // running the search with false as its argument.
                if (keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    ((SearchFragment) target).performSearch(false);
                    return true;
                }
                return false;
        }
    }
}
