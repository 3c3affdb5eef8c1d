/*
 * Text input filter limiting entries to ASCII letters, digits and underscores.
 */
package app.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int
            dend) {
        // The whole source is checked, so one bad character rejects the entire inserted text.
        return (source.toString().matches("[a-zA-Z_0-9]+")) ? source : "";
    }
}
