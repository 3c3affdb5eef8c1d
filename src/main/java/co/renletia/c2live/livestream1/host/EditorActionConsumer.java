/*
 * Claims every IME action by returning true, so the text view never performs its own default
 * handling for any editor action.
 */
package co.renletia.c2live.livestream1.host;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionConsumer implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != 1 && keyEvent != null) {
            keyEvent.getKeyCode();
        }
        return true;
    }
}
