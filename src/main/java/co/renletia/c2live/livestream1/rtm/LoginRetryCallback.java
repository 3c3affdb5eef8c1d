/*
 * Result callback for a repeated RTM login. Both outcomes are passed to RtmHelper.launchOnMain
 * inside closure objects that do the actual handling: the failure closure carries the helper and
 * the ErrorInfo, and the success closure carries only the helper.
 */
package co.renletia.c2live.livestream1.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class LoginRetryCallback implements ResultCallback {

    public final RtmHelper helper;

    public LoginRetryCallback(RtmHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(ErrorInfo error) {
        RtmHelper helper = this.helper;
        helper.launchOnMain(new AgoraRtmHelperRetryLoginRTMOnFailureClosure1x1(helper, error));
    }

    @Override
    public final void onSuccess(Object response) {
        // A successful login carries no value; the cast only asserts that the response is Void.
        Void rtmlogin = (Void) response;
        RtmHelper helper = this.helper;
        helper.launchOnMain(new AgoraRtmHelperRetryLoginRTMOnSuccessClosure1x1(helper));
    }
}
