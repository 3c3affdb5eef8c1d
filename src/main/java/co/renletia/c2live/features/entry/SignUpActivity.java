/*
 * Builds the sign-up screen in the same way as the login screen, using layout_sign_up and many of
 * the same view ids. It bolds the "Login" tail of the prompt and makes "Terms" and "Privacy
 * Policy" in the agreement text LinkClickableSpan links with modes 0 and 1. Back presses go to
 * ActivityBackHandler with mode 1. The back button uses ClickHandler2, and the continue button and
 * login link use SignUpNavListener with modes 0 and 1. The views stay in public fields for those
 * listeners.
 */
package co.renletia.c2live.features.entry;

import app.callbacks.ActivityBackHandler;
import app.callbacks.LinkClickableSpan;
import app.callbacks.ClickHandler2;
import app.callbacks.SignUpNavListener;

import core.AppContainer;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseProgressBar;

public class SignUpActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public AppCompatImageButton backButton;
    public BaseButton continueButton;
    public AppCompatTextView loginLink;
    public AppCompatTextView termsText;
    public View loadingView;

    private static final int DEFAULT_FLAG = android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE;

    static {
        DEFAULT_MODE = 0;
    }

    public SignUpActivity() {
        super();

        // fails fast if the container instance is missing
        AppContainer.instance.getClass();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SignUpActivity ctx = this;

        setContentView(R.layout.layout_sign_up);
        ConstraintLayout rootView = findViewById(R.id.auth_root);
        applyWindowInsets(rootView);

        backButton = findViewById(R.id.layout_navigation_back);
        AppCompatImageView appLogo = findViewById(R.id.login_app_logo);
        // The continue button is looked up by the login_action id that the login screen's layout
        // also uses.
        continueButton = findViewById(R.id.login_action);
        loginLink = findViewById(R.id.sign_up_to_login_link);
        termsText = findViewById(R.id.login_terms_text);
        AppCompatImageView backgroundPreview = findViewById(R.id.background_preview);
        loadingView = findViewById(R.id.loading_container);
        BaseProgressBar progressBar = findViewById(R.id.progress_loader);


        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.text_already_have_account_login));
        // The final "Login" and everything after it are bolded. For example, in a 25-character
        // text with "Login" at 20, characters 20..25 are bold. If "Login" is missing, loginLink
        // keeps its layout text.
        int index = ssb.toString().lastIndexOf("Login");

        if (index > -1) {
            ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, ssb.length(), DEFAULT_FLAG);
            loginLink.setText(ssb);
        }

        ssb = new SpannableStringBuilder(getString(R.string.text_sign_up_agreement));

        index = ssb.toString().lastIndexOf("Terms");
        // 5 is the length of "Terms", and index2 is the exclusive end of the span.
        int index2 = index + 5;

        if (index > -1 && index2 <= ssb.length()) {
            ssb.setSpan(new LinkClickableSpan(ctx, 0),
                    index, index2, DEFAULT_FLAG
            );
        }

        index = ssb.toString().lastIndexOf("Privacy Policy");
        // 14 is the length of "Privacy Policy". The bound check runs before setSpan is called with
        // that end.
        index2 = index + 14;
        if (index > -1 && index2 <= ssb.length()) {
            ssb.setSpan(new LinkClickableSpan(ctx, 1),
                    index, index2, DEFAULT_FLAG
            );
        }

        // Required for the clickable spans above to receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(ssb);

        // This is the same back handler class as the login screen, told apart only by mode 1
        // instead of 0.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 1));

        // Here back uses ClickHandler2, while the login screen sends its back button through the
        // navigation listener.
        final ClickHandler2 navigationListener = new ClickHandler2(this, 0);
        backButton.setOnClickListener(navigationListener);

        final SignUpNavListener actionListener = new SignUpNavListener(this, 0);
        continueButton.setOnClickListener(actionListener);

        final SignUpNavListener navigationListener2 = new SignUpNavListener(this, 1);
        loginLink.setOnClickListener(navigationListener2);
    }

}
