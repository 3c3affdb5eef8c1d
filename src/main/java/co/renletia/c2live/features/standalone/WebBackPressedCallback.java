/*
 * Back handler for WebActivity, enabled from creation. It first walks back through the web view's
 * history and finishes the activity only when no earlier page remains.
 */
package co.renletia.c2live.features.standalone;

import androidx.activity.OnBackPressedCallback;

import co.renletia.c2live.R;

public final class WebBackPressedCallback extends OnBackPressedCallback {
    public final WebActivity activity;
    public final boolean slideUpAnimation;

    public WebBackPressedCallback(WebActivity activity, boolean slideUpAnimation) {
        super(true);
        this.activity = activity;
        this.slideUpAnimation = slideUpAnimation;
    }

    @Override
    public final void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
            // Apply the closing animation when the page was opened with the slide up animation
            if (slideUpAnimation) {
                // When the page was opened with the slide-up flag, this custom transition replaces
                // the default one for the finish just requested.
                activity.overridePendingTransition(
                        R.anim.slide_in_right_to_center,
                        R.anim.slide_out_to_center
                );
            }
        }
    }
}
