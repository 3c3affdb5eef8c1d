/*
 * Receives Agora RTM call results for one of several call sites, chosen by the state number passed
 * to the constructor. onFailure ignores the error. onSuccess casts the result to Void in every
 * state and returns, so it expects a null result. A non-null object would throw
 * ClassCastException, since Void has no instances.
 */
package co.renletia.c2live.livestream1.viewer;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class RtmResultCallback implements ResultCallback {
    private final void handleFailureInfo(ErrorInfo errorInfo) {
    }

    private final void handleStatusInfo(ErrorInfo errorInfo) {
    }

    private final void handleWarningInfo(ErrorInfo errorInfo) {
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
    }

    @Override
    public final void onSuccess(Object result) {
        // All three branches do the same cast, so the state value makes no difference to the
        // outcome.
        switch (this.state) {
            case 0: {
                Void value = (Void) result;
                return;
            }
            case 1: {
                Void value = (Void) result;
                return;
            }
            default: {
                Void value = (Void) result;
                return;
            }
        }
    }

    public final int state;

    public RtmResultCallback(int state) {
        this.state = state;
    }
}
