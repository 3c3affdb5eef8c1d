/*
 * Restyles a BaseEditText when its focus changes. Gaining focus applies one pair of resource
 * colors to the background and stroke and shows the cursor. Losing focus applies a different pair
 * and hides the cursor, so each state fully overwrites the look left by the other.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.renletia.c2live.views.BaseEditText;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final BaseEditText editText;
    public final Context context;

    public EditTextFocusListener(BaseEditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BaseEditText editText = this.editText;
        // Colors are resolved through ContextCompat on every change, so they follow the context's
        // current resources.
        Context context = this.context;

        if (hasFocus) {
            editText.setBackgroundColor(ContextCompat.getColor(context, 2131100637));
            editText.setStrokeColor(ContextCompat.getColor(context, 2131099701));
            editText.setCursorVisible(true);
        } else {
            editText.setBackgroundColor(ContextCompat.getColor(context, 2131100592));
            editText.setStrokeColor(ContextCompat.getColor(context, 2131100593));
            editText.setCursorVisible(false);
        }
    }
}
