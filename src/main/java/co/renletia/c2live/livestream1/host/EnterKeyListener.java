/*
 * Consumes only the Enter key (code 66, KeyEvent.KEYCODE_ENTER), on both key-down and key-up, and
 * lets every other key pass through.
 */
package co.renletia.c2live.livestream1.host;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return keyCode == 66;
    }
}
