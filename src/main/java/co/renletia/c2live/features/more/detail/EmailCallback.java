/*
 * Receives the responses to the email-settings screen's requests. Both indices clear
 * requestInProgress before anything else, so the flag is reset even if handleResponse throws. They
 * then pass the response on with a follow-up coded 16 for index 0 and 17 otherwise.
 */
package co.renletia.c2live.features.more.detail;

import app.api.ResultCallback2;
import co.renletia.c2live.msb.FileManager.FileManager;
import app.profilephoto.ItemViewHolder;

public final class EmailCallback implements ResultCallback2 {
    public final int index;
    public final AccountSettingEmailActivity host;

    public EmailCallback(AccountSettingEmailActivity host, int i) {
        this.index = i;
        this.host = host;
    }

    @Override
    public final void onResponse(String response) {
        switch (this.index) {
            case 0:
                AccountSettingEmailActivity settingEmailActivity = this.host;
                settingEmailActivity.requestInProgress = false;
                FileManager.handleResponse(settingEmailActivity.host, response, new ItemViewHolder(this, 16));
                return;
            default:
                AccountSettingEmailActivity settingEmailActivity2 = this.host;
                settingEmailActivity2.requestInProgress = false;
                FileManager.handleResponse(settingEmailActivity2.host, response, new ItemViewHolder(this, 17));
                return;
        }
    }
}
