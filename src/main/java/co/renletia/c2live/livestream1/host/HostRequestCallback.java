package co.renletia.c2live.livestream1.host;

import org.json.JSONObject;

public final class HostRequestCallback implements api.RequestCallback {

    public final int mode;
    public final LiveStreamGiftFragment fragment;

    public HostRequestCallback(LiveStreamGiftFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Object response, int code, String message) {
        switch (mode) {
            case 0: {
                JSONObject json = (JSONObject) response;
                LiveStreamGiftFragment fragment = this.fragment;
                // Error code 4315 is not reported to the user
                if (!fragment.isViewUnavailable() && code != 4315) {
                    LiveStreamGiftFragment.showErrorDialog(fragment, code, message);
                    return;
                }
                return;
            }
            default: {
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
                LiveStreamGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    fragment.refreshViews();
                    return;
                }
                return;
            }
            default: {
                JSONObject json = (JSONObject) response;
                LiveStreamGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    fragment.refreshViews();
                    return;
                }
                return;
            }
        }
    }
}
