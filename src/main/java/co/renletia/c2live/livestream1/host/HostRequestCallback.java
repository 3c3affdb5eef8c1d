/*
 * Handles responses to requests made from the host gift screen; the mode given at construction
 * picks the behaviour. On success, both modes refresh the fragment's views, but only while its
 * view is still available, so a response that arrives after the view is gone is dropped. On error,
 * only mode 0 reacts, by showing an error dialog through the fragment's static helper; any other
 * mode ignores errors. Every branch casts the response to JSONObject, so a response of another
 * type would throw ClassCastException.
 */
package co.renletia.c2live.livestream1.host;

import org.json.JSONObject;

public final class HostRequestCallback implements app.listeners.ResponseCallback {

    public final int mode;
    public final HostGiftFragment fragment;

    public HostRequestCallback(HostGiftFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onError(Object response, int code, String message) {
        switch (mode) {
            case 0: {
                JSONObject json = (JSONObject) response;
                HostGiftFragment fragment = this.fragment;
                // Error code 4315 is not reported to the user
                if (!fragment.isViewUnavailable() && code != 4315) {
                    HostGiftFragment.showErrorDialog(fragment, code, message);
                    return;
                }
                return;
            }
            default: {
                // In any mode other than 0 the error is dropped after the cast, and the user sees
                // nothing.
                JSONObject json = (JSONObject) response;
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object response) {
        switch (mode) {
            case 0: {
                JSONObject json = (JSONObject) response;
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    fragment.refreshViews();
                    return;
                }
                return;
            }
            default: {
                JSONObject json = (JSONObject) response;
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    fragment.refreshViews();
                    return;
                }
                return;
            }
        }
    }
}
