/*
 * Handles clicks on the GDPR consent screen. Selector 0 only performs a back press; any other
 * selector first records consent and then performs the same back press.
 */
package co.renletia.c2live.features.standalone;

import android.view.View;

import androidx.activity.ComponentActivity;

import session.ProfileStore;

import co.renletia.c2live.util.ConsentHelper;
import co.renletia.c2live.utility.AppState;

// Click dispatcher for GDPRConsentActivity.
public final class GdprConsentClickListener implements View.OnClickListener {
    public final int actionType;
    public final GDPRConsentActivity consentActivity;

    public GdprConsentClickListener(GDPRConsentActivity consentActivity, int actionType) {
        this.actionType = actionType;
        this.consentActivity = consentActivity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity activity = consentActivity;
        switch (actionType) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                // Before leaving, this clears the pending flag in app state, marks the current
                // profile as consented and passes true to ConsentHelper.
                AppState.getInstance().gdprPending = false;
                ProfileStore.getCurrentProfile().gdprConsent = true;
                ConsentHelper.setConsent(true);
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
