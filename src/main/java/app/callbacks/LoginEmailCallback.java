/*
 * Receives the login screen's server replies. Mode 0 hands the reply, with the screen's host, to
 * response handler mode 1; other modes reset the submit and loading state and pass it to handler
 * mode 2.
 */
package app.callbacks;

import co.renletia.c2live.features.entry.LoginEmailActivity;
import co.renletia.c2live.msb.FileManager.FileManager;

import app.api.ResultCallback2;

public final class LoginEmailCallback implements ResultCallback2 {
    public final int mode;
    public final LoginEmailActivity activity;

    public LoginEmailCallback(LoginEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        switch (mode) {
            case 0:
                // A reply arriving after the screen started finishing is dropped.
                if (activity.isFinishing()) return;
                FileManager.handleResponse(activity.host, response, new ResponseHandler(this, 1));
                break;
            default:
                activity.pendingSubmit = false;
                activity.setLoading(false);
                try {
                    // Parse errors are only printed.
                    FileManager.handleResponse(response, new ResponseHandler(this, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
