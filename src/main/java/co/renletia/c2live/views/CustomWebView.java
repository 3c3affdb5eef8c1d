/*
 * A WebView that opts out of autofill. The constructor excludes the view and its descendants from
 * autofill, and getAutofillType reports no autofill type. Exceptions thrown while it handles focus
 * changes are printed instead of propagated.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    /**
     * Final and true, so getAutofillType never reaches the superclass call.
     */
    public final boolean autofillDisabled = true;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Don't allow this view or its descendants to be autofilled.
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    @Override
    public int getAutofillType() {
        if (autofillDisabled) {
            return View.AUTOFILL_TYPE_NONE;
        }
        return super.getAutofillType();
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Any exception from the superclass's focus handling is printed and swallowed, so a focus
        // change never throws out of this view.
        try {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
