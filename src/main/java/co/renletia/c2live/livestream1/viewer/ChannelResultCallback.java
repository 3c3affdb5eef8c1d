/*
 * RTM result callback for the viewer fragment that reacts only to failures. On failure it posts a
 * ViewerActionTask with the stored code to the fragment's handler: action 4 in mode 0 and action 5
 * in any other mode. Posting defers the follow-up to the thread of the handler's looper instead of
 * running it inside the RTM callback. Successes are ignored in every mode.
 */
package co.renletia.c2live.livestream1.viewer;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class ChannelResultCallback implements ResultCallback {

    public final int mode;
    public final LiveStreamViewerFragment fragment;
    /**
     * This value is only passed on unchanged to the posted ViewerActionTask.
     */
    public final int code;

    public ChannelResultCallback(LiveStreamViewerFragment fragment, int code, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onFailure(ErrorInfo error) {
        switch (mode) {
            case 0: {
                LiveStreamViewerFragment fragment = this.fragment;
                fragment.handler.post(new ViewerActionTask(fragment, code, 4));
                return;
            }
            default: {
                LiveStreamViewerFragment fragment2 = this.fragment;
                fragment2.handler.post(new ViewerActionTask(fragment2, code, 5));
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object response) {
        switch (mode) {
            case 0: {
                // A successful result needs no follow-up; the Void cast is the only work done.
                Void result = (Void) response;
                return;
            }
            default: {
                Void result = (Void) response;
                return;
            }
        }
    }
}
