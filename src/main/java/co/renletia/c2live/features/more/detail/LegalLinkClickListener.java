/*
 * Click handler for LegalActivity whose mode picks the action: 1 opens the terms page, 0 closes
 * the activity, and any other value opens the privacy policy page.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import co.renletia.c2live.utility.CommonUtils;

public final class LegalLinkClickListener implements View.OnClickListener {

    public final int mode;
    public final LegalActivity activity;

    public LegalLinkClickListener(LegalActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1:
                CommonUtils.openWebPage(activity, "Terms", "https://app.example/terms.html");
                break;
            // The default sits between the cases, but Java matches case labels first, so only
            // modes other than 0 and 1 reach it.
            default:
                CommonUtils.openWebPage(activity, "Privacy Policy", "https://app.example/privacy.html");
                break;
            case 0:
                activity.finish();
                break;
        }
    }
}
