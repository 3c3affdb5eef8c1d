/*
 * RTM result callback that moves both outcomes onto the service's main handler. On success, the
 * caller's callback and the Void result go to a DetailRunnable in mode 8. On failure, the error
 * goes to RtmFailureRetryTask in mode 0, which may retry via subscribeBattle for the same channel
 * before reporting.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import co.renletia.c2live.features.more.detail.DetailRunnable;

public final class RtmForwardingCallback implements ResultCallback {

    public final LiveStreamService service;
    public final ResultCallback callback;
    public final String channel;

    public RtmForwardingCallback(LiveStreamService service, ResultCallback resultCallback, String s) {
        this.service = service;
        this.callback = resultCallback;
        this.channel = s;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
        LiveStreamService service = this.service;
        service.mainHandler.post(new DetailRunnable(8, this.callback, voidR));
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LiveStreamService service = this.service;
        service.mainHandler.post(new RtmFailureRetryTask(errorInfo, service, this.callback, this.channel, 0));
    }

}
