/*
 * Handles a failed RTM request on the main thread and retries only when the error is
 * NOT_CONNECTED. While the helper's retryCount is below maxRetries, it posts an RtmRetryTask after
 * retryCount seconds; that task doubles the count and repeats the request. Mode 0 retries through
 * subscribeBattle and any other mode through subscribeLiveStream. Other errors, a null ErrorInfo,
 * and reaching the limit all pass the error to the caller's onFailure.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmConstants;

import co.renletia.c2live.livestream1.rtm.RtmHelper;

public final class RtmFailureRetryTask implements Runnable {

    public final int mode;
    public final ErrorInfo info;
    public final LiveStreamService service;
    public final ResultCallback callback;
    public final String channel;

    public RtmFailureRetryTask(ErrorInfo errorInfo, LiveStreamService service, ResultCallback resultCallback, String s, int i) {
        this.mode = i;
        this.info = errorInfo;
        this.service = service;
        this.callback = resultCallback;
        this.channel = s;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ErrorInfo errorInfo = this.info;
                // A null ErrorInfo yields a null code, which never equals NOT_CONNECTED, so that
                // case goes straight to onFailure.
                RtmConstants.RtmErrorCode errorCode = errorInfo != null ? errorInfo.getErrorCode() : null;
                RtmConstants.RtmErrorCode errorCode2 = RtmConstants.RtmErrorCode.NOT_CONNECTED;
                if (errorCode == errorCode2) {
                    LiveStreamService service = this.service;
                    RtmHelper helper = service.rtmClient;
                    int i = helper.retryCount;
                    // Retry after a delay that grows with the retry count, until the limit is reached
                    if (i < helper.maxRetries) {
                        // Example with retryCount 1 and maxRetries 8: the retries wait 1 s, 2 s
                        // and 4 s as RtmRetryTask doubles the count to 2, 4 and 8. At 8 the check
                        // fails and retrying stops.
                        service.mainHandler.postDelayed(new RtmRetryTask(service, this.channel, this.callback, 1), i * 1000L);
                        return;
                    }
                    // The count is reset to 1 before the failure is reported, so a later failure
                    // starts again from a one-second delay.
                    helper.retryCount = 1;
                }
                this.callback.onFailure(this.info);
                break;
            default:
                ErrorInfo errorInfo2 = this.info;
                RtmConstants.RtmErrorCode errorCode3 = errorInfo2 != null ? errorInfo2.getErrorCode() : null;
                RtmConstants.RtmErrorCode errorCode4 = RtmConstants.RtmErrorCode.NOT_CONNECTED;
                if (errorCode3 == errorCode4) {
                    LiveStreamService service2 = this.service;
                    RtmHelper helper2 = service2.rtmClient;
                    int i2 = helper2.retryCount;
                    if (i2 < helper2.maxRetries) {
                        service2.mainHandler.postDelayed(new RtmRetryTask(service2, this.channel, this.callback, 2), i2 * 1000L);
                        return;
                    }
                    helper2.retryCount = 1;
                }
                this.callback.onFailure(this.info);
                break;
        }
    }

}
