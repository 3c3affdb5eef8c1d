/*
 * Shows a web page in a CustomWebView under a shortened title. onCreate reads the title, URL and
 * two flags from the intent, can play a slide-up entry animation, and installs a back callback
 * that steps back in the web history or finishes. It shows a progress container and attaches a
 * WebPageClient built with this activity. In the earn-bonus case with an empty profile id, it
 * requests profile fields instead of loading the page; otherwise it loads the URL directly.
 */
package co.renletia.c2live.features.standalone;

import app.callback.ClickDispatcher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiRequest;

import session.ProfileStore;

import co.renletia.c2live.R;
import co.renletia.c2live.features.more.topgifters.ParentHolder;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.views.CustomWebView;

public class WebActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public String pageTitle;
    public String pageUrl;

    public ImageButton backButton;
    public CustomWebView webView;
    public TextView titleText;
    public ConstraintLayout rootLayout;

    /**
     * Read once, when the activity object is created, so this field keeps the profile object that
     * ProfileStore returned at that time.
     */
    public final Profile currentProfile = ProfileStore.getCurrentProfile();

    public boolean fromEarnBonus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ConstraintLayout rootView = findViewById(R.id.webConstraintLayout);
        applyWindowInsets(rootView);

        String titleValue = getIntent().getStringExtra("data_text");
        pageTitle = titleValue;
        // Titles longer than 30 characters are cut to 27 plus three dots, so the result is exactly
        // 30; a 40-character title becomes its first 27 characters followed by "...". A null or
        // blank title becomes empty.
        if (titleValue != null && !titleValue.trim().isEmpty()) {
            if (pageTitle.length() > 30) {
                pageTitle = pageTitle.substring(0,27) + "...";
            }
        } else {
            pageTitle = "";
        }

        // Check if we need to use slide up animation
        boolean useSlideUp = getIntent().getBooleanExtra(
                "EXTRA_SLIDE_UP_ANIMATION",
                false
        );
        pageUrl = getIntent().getStringExtra("URL");
        fromEarnBonus = getIntent().getBooleanExtra("FROM_EARN_BONUS",false);

        // Apply slide up animation if flag is true
        if (useSlideUp) {
            // Called inside onCreate, so it replaces the entry transition of this launch: the page
            // slides up while the previous screen stays still.
            overridePendingTransition(
                    R.anim.slide_up,
                    R.anim.stay_static
            );
        }

        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.backBtn);
        AppCompatImageButton editButton = findViewById(R.id.editButton);
        webView = findViewById(R.id.webView);
        rootLayout = findViewById(R.id.progressCons);

        // The same slide-up flag goes to the back callback, so the closing transition matches the
        // one used on entry.
        WebBackPressedCallback callback = new WebBackPressedCallback(
                this,
                useSlideUp
        );
        getOnBackPressedDispatcher().addCallback(
                this,
                callback
        );

        backButton.setOnClickListener(new ClickDispatcher(this, 9));

        // The progress container is made visible before any loading starts, and nothing in
        // onCreate hides it again.
        rootLayout.setVisibility(View.VISIBLE);

        titleText.setText(pageTitle);
        // JavaScript is enabled, and pages are laid out with a wide viewport and overview mode;
        // pinch zoom is allowed but the on-screen zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webView.setWebViewClient(new WebPageClient(this, 0));

        if(fromEarnBonus) {
            // With an empty profile id the page is not loaded here; instead the profile fields are
            // requested, with a ParentHolder built with this activity and selector 1 as the
            // response handler. profileId must be non-null for isEmpty to run.
            if (currentProfile.user.profileId.isEmpty()) {
                final ApiRequest retrofitInstance = new ApiRequest(this);
                retrofitInstance.getProfileFields("c2_id,clover_id",
                        new ParentHolder(this, 1));
            } else {
                webView.loadUrl(pageUrl);
            }
        }
        else{
            webView.loadUrl(pageUrl);
        }
    }
}
