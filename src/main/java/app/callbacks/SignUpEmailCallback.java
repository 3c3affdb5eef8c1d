/*
 * Receives the sign-up screen's server replies: mode 0 passes them, with the screen's host, to
 * response handler mode 5, and other modes pass them to handler mode 6 without a host.
 */
package app.callbacks;

import co.renletia.c2live.features.entry.SignUpEmailActivity;
import co.renletia.c2live.msb.FileManager.FileManager;

import app.api.ResultCallback2;

public final class SignUpEmailCallback implements ResultCallback2 {
    public final int mode;
    public final SignUpEmailActivity activity;

    public SignUpEmailCallback(SignUpEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        switch (mode) {
            case 0:
                // Replies arriving while the screen is finishing are dropped.
                if (activity.isFinishing()) return;
                FileManager.handleResponse(activity.host, response, new ResponseHandler(this, 5));
                break;
            default:
                FileManager.handleResponse(response, new ResponseHandler(this, 6));
        }
    }
}
