/*
 * Result callback for subscribing to an RTM channel. It forwards the outcome through
 * RtmHelper.launchOnMain to closure objects that hold the caller's ResultCallback and the
 * ChannelSubscription being requested. The failure closure gets the caller's callback, the error
 * and the subscription, but not the helper. The success closure also gets the helper itself and
 * the Void response.
 */
package co.renletia.c2live.livestream1.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class SubscribeChannelCallback implements ResultCallback {

    public final RtmHelper helper;
    public final ChannelSubscription subscription;
    /**
     * The caller's callback is not invoked here; it is handed to the closures, which run later
     * through the helper.
     */
    public final ResultCallback callback;

    public SubscribeChannelCallback(RtmHelper helper, ChannelSubscription subscription, ResultCallback callback) {
        this.helper = helper;
        this.subscription = subscription;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ErrorInfo error) {
        ChannelSubscription channelSubscription = subscription;
        ResultCallback resultCallback = callback;
        RtmHelper rtmHelper = helper;
        AgoraRtmHelperSubscribeChannelOnFailureClosure1x1x1 wrapper =
            new AgoraRtmHelperSubscribeChannelOnFailureClosure1x1x1(resultCallback, error, channelSubscription);
        rtmHelper.launchOnMain(wrapper);
    }

    @Override
    public final void onSuccess(Object response) {
        // A successful subscribe yields no value; the cast only asserts that the response is Void,
        // and the result is still passed to the closure.
        Void rtmresponse = (Void) response;
        ResultCallback resultCallback = callback;
        RtmHelper rtmHelper = helper;
        ChannelSubscription channelSubscription = subscription;
        rtmHelper.launchOnMain(new AgoraRtmHelperSubscribeChannelOnSuccessClosure1x1x1(rtmHelper, channelSubscription, resultCallback, rtmresponse));
    }
}
