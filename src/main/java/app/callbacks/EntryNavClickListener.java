/*
 * Click handler for the entry screen's three actions: mode 0 opens sign-up, mode 1 opens login,
 * and any other mode continues startup. Sign-up and login are routed to the consent screen first
 * while the config flag is on and the profile has no recorded consent.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.entry.LoginActivity;
import co.renletia.c2live.features.entry.SignUpActivity;
import co.renletia.c2live.features.standalone.GDPRConsentActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.utility.FileManagerConfig;

import app.secure.CipherStore;

public final class EntryNavClickListener implements View.OnClickListener {
    public final int mode;
    public final EntryActivity activity;

    public EntryNavClickListener(EntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v2) {
        switch (mode) {
            case 0:
                // FLAG_ACTIVITY_SINGLE_TOP keeps repeated taps from stacking another copy if that
                // screen is already on top.
                if (FileManagerConfig.defaults().enabled && !activity.profile.gdprConsent)
                    activity.startActivity(new Intent(activity.host, GDPRConsentActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_SINGLE_TOP));
                else
                    activity.startActivity(new Intent(activity.host, SignUpActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case 1:
                if (FileManagerConfig.defaults().enabled && !activity.profile.gdprConsent)
                    activity.startActivity(new Intent(activity.host, GDPRConsentActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_SINGLE_TOP));
                else
                    activity.startActivity(new Intent(activity.host, LoginActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_SINGLE_TOP));
                break;
            default:
                // Without a stored secret key the settings fetch is skipped and the screen moves
                // straight on.
                if (!CipherStore.hasSecretKey()) activity.navigateNext();
                else {
                    if (activity.initialized) {
                        // Clearing initialized before the fetch makes further taps do nothing
                        // until something sets it again; the fetch reply goes to EntryCallback
                        // mode 2.
                        activity.initialized = false;
                        activity.setLoading(true);
                        CommonUtils.fetchSettingsData(activity, new EntryCallback(activity, 2));
                    }
                }
        }
    }
}
