/*
 * Builds the login screen. It inflates layout_login, applies window insets to the root, and keeps
 * the back button, login button, sign-up link, terms text and loading view in public fields. It
 * bolds the "Sign up" tail of the prompt and turns "Terms" and "Privacy Policy" in the agreement
 * text into LoginLinkSpan links with modes 0 and 1. Back presses go to ActivityBackHandler with
 * mode 0. The back button, login button and sign-up link each get their own
 * LoginNavigationListener, with modes 0, 1 and 2.
 */
package co.renletia.c2live.features.entry;

import app.callbacks.ActivityBackHandler;
import app.callbacks.LoginLinkSpan;
import app.callbacks.LoginNavigationListener;

import appdata.AppConfig;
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

public class LoginActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public AppCompatImageButton backButton;
    public BaseButton loginButton;
    public AppCompatTextView signUpLink;
    public AppCompatTextView termsText;
    public View loadingView;

    /**
     * With SPAN_INCLUSIVE_INCLUSIVE, text inserted at either edge of a span joins that span. Every
     * span on this screen uses this flag.
     */
    private static final int DEFAULT_FLAG = android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE;

    static {
        DEFAULT_MODE = 0;
    }

    public LoginActivity() {
        super();

        AppConfig appConfig = AppContainer.config;
        // fails fast if the container instance is missing
        AppContainer.instance.getClass();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LoginActivity ctx = this;

        setContentView(R.layout.layout_login);
        ConstraintLayout rootView = findViewById(R.id.auth_root);
        applyWindowInsets(rootView);

        backButton = findViewById(R.id.layout_navigation_back);
        AppCompatImageView appLogo = findViewById(R.id.login_app_logo);
        loginButton = findViewById(R.id.login_action);
        signUpLink = findViewById(R.id.login_to_sign_up_link);
        termsText = findViewById(R.id.login_terms_text);
        AppCompatImageView backgroundPreview = findViewById(R.id.background_preview);
        loadingView = findViewById(R.id.loading_container);
        BaseProgressBar progressBar = findViewById(R.id.progress_loader);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.text_no_account_sign_up));
        // lastIndexOf picks the final occurrence of "Sign up". The bold span then runs from there
        // to the end, so any text after the phrase is bold too. If the phrase is absent,
        // signUpLink keeps its layout text.
        int index = ssb.toString().lastIndexOf("Sign up");

        if (index > -1) {
            ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, ssb.length(), DEFAULT_FLAG);
            signUpLink.setText(ssb);
        }

        // A fresh builder ensures the bold span does not carry over into the agreement text.
        ssb = new SpannableStringBuilder(getString(R.string.text_auth_cond_agreement));

        index = ssb.toString().lastIndexOf("Terms");
        // index2 is the exclusive end, and 5 is the length of "Terms", so "Terms" at 12 spans
        // 12..15+2, that is 12..17.
        int index2 = index + 5;

        if (index > -1 && index2 <= ssb.length()) {
            ssb.setSpan(new LoginLinkSpan(ctx, 0),
                    index, index2, DEFAULT_FLAG
            );
        }

        // 14 is the length of "Privacy Policy". Found at 30, it spans 30..44. If it is not found,
        // no span is added and the text stays plain.
        index = ssb.toString().lastIndexOf("Privacy Policy");
        index2 = index + 14;
        if (index > -1 && index2 <= ssb.length()) {
            ssb.setSpan(new LoginLinkSpan(ctx, 1),
                    index, index2, DEFAULT_FLAG
            );
        }

        // Without LinkMovementMethod, a ClickableSpan in the text draws but never receives taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(ssb);

        // Passing the activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 0));

        // Each view gets its own listener instance, and only the int mode tells them apart: 0 for
        // back, 1 for login, 2 for the sign-up link.
        final LoginNavigationListener navigationListener = new LoginNavigationListener(this, 0);
        backButton.setOnClickListener(navigationListener);

        final LoginNavigationListener actionListener = new LoginNavigationListener(this, 1);
        loginButton.setOnClickListener(actionListener);

        final LoginNavigationListener navigationListener2 = new LoginNavigationListener(this, 2);
        signUpLink.setOnClickListener(navigationListener2);
    }

}
