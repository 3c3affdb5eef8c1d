/*
 * On success, calls connectAndJoin on the service directly, on the calling thread. On failure,
 * posts a TaskRunnable in mode 17 to the main handler, carrying the error, the service and this
 * callback.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.tasks.TaskRunnable;

public final class RtmPresenceCallback implements ResultCallback {

    public final LiveStreamService service;

    public RtmPresenceCallback(LiveStreamService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
        this.service.connectAndJoin();
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LiveStreamService service = this.service;
        service.mainHandler.post(new TaskRunnable(errorInfo, 17, service, this));
    }

}
