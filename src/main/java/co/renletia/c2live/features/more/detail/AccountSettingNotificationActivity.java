/*
 * Notification settings screen that only wires clicks. Three views each get a
 * NotificationClickListener: kind 0 goes on the view with the id other screens use for their back
 * button, and kinds 1 and 2 go on two other views.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.renletia.c2live.features.standalone.AccessGuardActivity;

/**
 * Notification settings screen.
 */
public class AccountSettingNotificationActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558437);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        this.findViewById(2131362386).setOnClickListener(new NotificationClickListener(this, 0));
        this.findViewById(2131363570).setOnClickListener(new NotificationClickListener(this, 1));
        this.findViewById(2131363358).setOnClickListener(new NotificationClickListener(this, 2));
    }
}
