/*
 * Shows the code entry step of phone validation. onCreate reads the phone number and the Gems flag
 * from the intent extras, turns a missing or blank number into an empty string, caches four colors
 * and binds the views. Back presses, the back button, the Gems label, the resend and submit
 * buttons and edits in the code field are handed to listener objects built with this activity and
 * a selector number. setProgressVisible swaps the progress container against the two action
 * buttons.
 */
package co.renletia.c2live.features.profile.verify;

import app.callbacks.TextInputWatcher;
import app.callbacks.ActivityBackHandler;

import app.listeners.ValidateCodeClickListener;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseEditText;

// Phone code confirmation screen.
public class ProfileValidatePhoneCodeActivity extends AccessGuardActivity {
    public static final int DEFAULT_VALUE = 0;

    public String phoneNumber;
    /**
     * These two flags start false and are not changed anywhere in this class.
     */
    public boolean isLoading = false;
    public boolean isResending = false;
    public boolean fromGems = false;
    public int colorPrimary;
    public int colorSecondary;
    public int colorAccent;
    public int colorStroke;

    public TextView titleText;
    public ImageButton backButton;
    public TextView gemsLabel;
    public BaseEditText codeInput;
    public BaseButton resendButton;
    public BaseButton submitButton;
    public ConstraintLayout progressContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.activity_profile_validate_phone_code);
        ConstraintLayout rootView = findViewById(R.id.constraintLayout);
        applyWindowInsets(rootView);

        // Keep track of the phone number and whether we came from Gems
        Bundle extras = getIntent().getExtras();
        // Both keys are optional: with no extras bundle phoneNumber stays null and fromGems stays
        // false, and a missing data2 key also reads as false.
        if (extras != null) {
            phoneNumber = extras.getString("data");
            fromGems = extras.getBoolean("data2");
        }
        // From here on phoneNumber is never null; a blank value such as three spaces becomes the
        // empty string.
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            phoneNumber = "";
        }

        colorPrimary = ContextCompat.getColor(host, R.color.awards_tutorial_bg_primary);
        colorSecondary = ContextCompat.getColor(this, R.color.awards_tutorial_bg_secondary);
        colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
        colorStroke = ContextCompat.getColor(this, R.color.instructionStroke);

        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.backBtn);
        gemsLabel = findViewById(R.id.label_gems);
        codeInput = findViewById(R.id.codeEditText);
        resendButton = findViewById(R.id.resendCodeBtn);
        submitButton = findViewById(R.id.validateBtn);
        progressContainer = findViewById(R.id.progressCons);

        if (fromGems) {
            titleText.setText(getString(R.string.txt_gems_phonevalidate_title));
            gemsLabel.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 12));
        backButton.setOnClickListener(new ValidateCodeClickListener(this, 0));
        gemsLabel.setOnClickListener(new ValidateCodeClickListener(this, 1));

        TextWatcher codeWatcher = new TextInputWatcher(this, 7);
        codeInput.addTextChangedListener(codeWatcher);
        resendButton.setOnClickListener(new ValidateCodeClickListener(this, 2));
        submitButton.setOnClickListener(new ValidateCodeClickListener(this, 3));

        codeInput.setup();

        // Gives the submit button's background a 1 dp stroke in the instructionStroke color;
        // dpToPx converts that width to pixels for the current screen.
        submitButton.backgroundDrawable.setStroke(CommonUtils.dpToPx(1), ContextCompat.getColor(this, R.color.instructionStroke));

        submitButton.backgroundDrawable.setStroke(CommonUtils.dpToPx(1), ContextCompat.getColor(this, R.color.instructionStroke));

        codeInput.requestFocus();
    }

    /**
     * Keep the progress container and CTA visibility in sync.
     */
    public final void setProgressVisible(boolean isVisible) {
        // While visible, the container is shown and both buttons become INVISIBLE, so they keep
        // their space and the layout does not shift; false reverses all three.
        progressContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        resendButton.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
