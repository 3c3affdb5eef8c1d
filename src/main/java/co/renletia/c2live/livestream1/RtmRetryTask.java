/*
 * Runnable that repeats an RTM channel request for a stored channel and callback. Mode 0
 * unsubscribes from the channel. Mode 1 doubles the helper's retryCount and calls subscribeBattle;
 * any other mode doubles it and calls subscribeLiveStream. RtmFailureRetryTask posts modes 1 and 2
 * with a delay after NOT_CONNECTED errors.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.ResultCallback;

import co.renletia.c2live.livestream1.rtm.RtmHelper;

import kotlin.ranges.RangesKt;

public final class RtmRetryTask implements Runnable {

    public final int mode;
    public final LiveStreamService service;
    public final String channel;
    public final ResultCallback callback;

    public RtmRetryTask(LiveStreamService service, String s, ResultCallback resultCallback, int i) {
        this.mode = i;
        this.service = service;
        this.channel = s;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.service.rtmClient.unsubscribeChannel(this.channel, this.callback);
                break;
            case 1:
                LiveStreamService service = this.service;
                RtmHelper helper = service.rtmClient;
                // Doubling happens before the request is repeated, so the next failure waits twice
                // as long: a count of 2 becomes 4, and the following retry is delayed 4 seconds.
                helper.retryCount *= 2;
                RangesKt.coerceAtMost(helper.retryCount, helper.maxRetries);
                service.subscribeBattle(this.channel, this.callback);
                break;
            default:
                LiveStreamService service2 = this.service;
                RtmHelper helper2 = service2.rtmClient;
                helper2.retryCount *= 2;
                RangesKt.coerceAtMost(helper2.retryCount, helper2.maxRetries);
                service2.subscribeLiveStream(this.channel, this.callback);
                break;
        }
    }

}
