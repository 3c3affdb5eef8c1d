/*
 * Enables the login button only while both the email field and the password field hold non-blank
 * text. Every change re-checks both fields, not just the one being edited.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import co.renletia.c2live.features.entry.LoginEmailActivity;

public final class LoginEmailTextWatcher implements TextWatcher {
    public final int type;
    public final LoginEmailActivity activity;

    public LoginEmailTextWatcher(LoginEmailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means whitespace-only input counts as empty, e.g. "   " in the password field
        // keeps the button disabled.
        if (activity.emailInput.getText() == null || activity.emailInput.getText().toString().trim().isEmpty() ||
                activity.passwordInput.getText() == null || activity.passwordInput.getText().toString().trim().isEmpty()) {
            // Disable button if either field is empty
            activity.loginButton.setEnabled(false);
            // The dimmed alpha shows the disabled state visually; 1F in the other branch restores
            // full opacity.
            activity.loginButton.setAlpha(0.3F);
        } else {
            // Enable button if both fields have content
            activity.loginButton.setEnabled(true);
            activity.loginButton.setAlpha(1F);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not used
    }
}
