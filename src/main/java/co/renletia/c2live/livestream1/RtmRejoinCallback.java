/*
 * RTM result callback that finishes its work on the service's main handler. On success it posts a
 * StreamTask in mode 2 for the stored channel. On failure it posts a TaskRunnable in mode 16 with
 * the error, the service and this callback itself.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.tasks.TaskRunnable;

public final class RtmRejoinCallback implements ResultCallback {

    public final LiveStreamService service;
    public final String channel;

    public RtmRejoinCallback(LiveStreamService service, String s) {
        this.service = service;
        this.channel = s;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
        LiveStreamService service = this.service;
        service.mainHandler.post(new StreamTask(service, this.channel, 2));
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LiveStreamService service = this.service;
        service.mainHandler.post(new TaskRunnable(errorInfo, 16, service, this));
    }

}
