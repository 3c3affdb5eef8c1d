/*
 * Builds the profile validation entry screen. Once the inherited access check passes, it inflates
 * the layout and applies window insets to the root. It then wires the close button, the submit
 * button and the system back press to listener objects, each built with this activity and a
 * selector number.
 */
package co.renletia.c2live.features.profile.verify;

import app.callbacks.ActivityBackHandler;

import validation.ValidateClickListener;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseButton;

public class ProfileValidateActivity extends AccessGuardActivity {
    public static final int DEFAULT_VALUE = 0;

    public ImageButton closeButton;
    public BaseButton submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited redirect check returns true the method stops here, so no layout is
        // set and the button fields stay null.
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.activity_profile_validate);
        ConstraintLayout rootView = findViewById(R.id.constraintLayout);
        applyWindowInsets(rootView);

        closeButton = findViewById(R.id.backBtn);
        submitButton = findViewById(R.id.submitBtn);
        ConstraintLayout progressCons = findViewById(R.id.progressCons);

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 10));
        closeButton.setOnClickListener(new ValidateClickListener(this, 0));
        submitButton.setOnClickListener(new ValidateClickListener(this, 1));
    }
}
