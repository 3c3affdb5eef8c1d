/*
 * An editor action listener that handles only the IME Done action. On Done it clears the field's
 * focus and hides the soft keyboard for the field's window.
 */
package app.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import co.renletia.c2live.utility.CommonUtils;

public final class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {
    public final Context context;

    public HideKeyboardOnDoneListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.clearFocus();
            IBinder windowToken = view.getWindowToken();
            CommonUtils.hideKeyboard(this.context, windowToken);

            // Returning true consumes Done, while any other action returns false so the default
            // handling still runs.
            return true;
        }
        return false;
    }
}
