/*
 * Handles clicks on the notification-settings screen. Index 0 closes it, index 1 opens the
 * push-notification settings and any other index opens the email-notification settings. Both
 * sub-screens start with the single-top flag, so an instance already at the top of the task is
 * reused instead of being stacked again.
 */
package co.renletia.c2live.features.more.detail;

import android.content.Intent;
import android.view.View;

import co.renletia.c2live.features.standalone.BaseActivity;

public final class NotificationClickListener implements View.OnClickListener {
    public final int index;
    public final AccountSettingNotificationActivity activity;

    public NotificationClickListener(AccountSettingNotificationActivity accountSettingNotificationActivity, int i) {
        this.index = i;
        this.activity = accountSettingNotificationActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingNotificationActivity host2 = this.activity;
        switch (this.index) {
            case 0:
                host2.finish();
                return;
            case 1: {
                int i = AccountSettingNotificationActivity.DEFAULT_MODE;
                BaseActivity host = host2.host;
                host2.startActivity(new Intent(host, AccountSettingNotificationPushActivity.class).setFlags(536870912));
                return;
            }
            default: {
                int i2 = AccountSettingNotificationActivity.DEFAULT_MODE;
                BaseActivity host = host2.host;
                host2.startActivity(new Intent(host, AccountSettingNotificationEmailActivity.class).setFlags(536870912));
                return;
            }
        }
    }
}
