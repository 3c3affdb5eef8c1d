/*
 * RTM result callback that posts both outcomes to the service's main handler. On success, the
 * caller's callback and the result go to a TaskRunnable in mode 15. On failure, the error goes to
 * RtmFailureRetryTask in mode 1, whose retries call subscribeLiveStream for the stored channel.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.tasks.TaskRunnable;

public final class RtmLeaveCallback implements ResultCallback {

    public final LiveStreamService service;
    public final ResultCallback callback;
    public final String channel;

    public RtmLeaveCallback(LiveStreamService service, ResultCallback resultCallback, String s) {
        this.service = service;
        this.callback = resultCallback;
        this.channel = s;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
        LiveStreamService service = this.service;
        service.mainHandler.post(new TaskRunnable(service, 15, this.callback, voidR));
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LiveStreamService service = this.service;
        service.mainHandler.post(new RtmFailureRetryTask(errorInfo, service, this.callback, this.channel, 1));
    }

}
