/*
 * Receives values for the sign-up detail screen and routes them by type: a state integer that may
 * hide the keyboard, a chosen gender string shown in its text view, or a coordinate pair stored on
 * the profile.
 */
package app.callbacks;

import app.listeners.ResultListener;
import co.renletia.c2live.features.entry.SignUpDetailActivity;

public final class SignUpDetailObserver implements ResultListener {
    public final int type;
    public final SignUpDetailActivity activity;

    public SignUpDetailObserver(SignUpDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResult(Object value) {
        switch (type) {
            case 0:
                int state = ((Integer) value);
                // Only the state value 4 hides the keyboard; other states are ignored.
                if (state == 4) {
                    activity.hideKeyboard();
                }
                break;
            case 1:
                String input = ((String) value);
                activity.genderTextView.setText(input);

                // Re-checked after the text changes, so the continue button reflects the new
                // selection.
                activity.updateContinueButton();
                break;
            default:
                Double[] coordinates = ((Double[]) value);
                // Index 0 is stored as latitude and index 1 as longitude. A null or shorter array
                // leaves the stored location untouched, and extra entries are ignored.
                if (coordinates != null && coordinates.length > 1) {
                    activity.profile.latitude = coordinates[0];
                    activity.profile.longitude = coordinates[1];
                }
                break;
        }
    }
}
