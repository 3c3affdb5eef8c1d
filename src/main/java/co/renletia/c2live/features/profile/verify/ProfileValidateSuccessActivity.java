/*
 * Shows the screen that confirms a phone number has been validated. In the Gems flow (data2 extra
 * true) it hides the default success group and shows a title, a continue button and a message with
 * the number set in a heavier font. Otherwise the layout stays as inflated. Close, continue and
 * back presses are routed to listener objects.
 */
package co.renletia.c2live.features.profile.verify;

import app.callbacks.MiscUtils;
import app.callbacks.BackPressCallback;

import validation.SuccessClickListener;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseButton;

// Profile validation success screen.
public class ProfileValidateSuccessActivity extends AccessGuardActivity {
    public static final int DEFAULT_VALUE = 0;

    public TextView titleText;
    public BaseButton closeButton;
    public TextView messageText;
    public BaseButton continueButton;
    public Group successGroup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.activity_profile_validate_success);
        ConstraintLayout rootView = findViewById(R.id.constraintLayout);
        applyWindowInsets(rootView);

        titleText = findViewById(R.id.txt_title);
        closeButton = findViewById(R.id.closeBtn);
        messageText = findViewById(R.id.txt_description_message);
        continueButton = findViewById(R.id.continueBtn);
        successGroup = findViewById(R.id.successGroup);

        boolean fromGems = getIntent().getBooleanExtra("data2", false);

        if (fromGems) {
            titleText.setText(getString(R.string.txt_gems_phonevalidate_title));
            continueButton.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            successGroup.setVisibility(View.GONE);

            String phoneNumber = getIntent().getStringExtra("data");
            // A null or blank number leaves the message text as the layout defines it.
            if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
                String messageSuccess = MiscUtils.concatThree("Your phone number +", phoneNumber, " has been validated!");
                // The plus sign marks where the number begins. For the number 123456 the message
                // is "Your phone number +123456 has been validated!", and startPosition is 18,
                // because the prefix holds no earlier plus.
                int startPosition = messageSuccess.indexOf("+");

                SpannableStringBuilder spannable = new SpannableStringBuilder(messageSuccess);
                // The end is the start plus the number's length plus one for the plus sign; with
                // 123456 the span covers indexes 18 to 24, which is "+123456".
                spannable.setSpan(new TypefaceSpan("sans-serif-black"), startPosition,
                        startPosition + phoneNumber.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                messageText.setText(spannable);
            }
        }

        // Back presses use a callback created enabled (true) with selector 3; unlike the other
        // screens here, it is not given this activity.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true, 3));
        closeButton.setOnClickListener(new SuccessClickListener(this, 0));
        continueButton.setOnClickListener(new SuccessClickListener(this, 1));
    }
}
