/*
 * Reports the outcome of an RTM join for a battle to the service's battle listener. On failure it
 * resets the battle state and stops the channel relay. It then reports either the RTM error code
 * and reason, code 100000 with a generic message when no error info exists, or the nonzero
 * relay-stop result. On success it notifies the listener and calls scheduleRetry.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

public class JoinResultCallback(service: LiveStreamService) :
    ResultCallback<Void> {
    val service = service

    public override fun onFailure(errorInfo: ErrorInfo?) {
        // The battle is reset before the listener hears of the failure, so its handler already
        // sees the cleared state.
        service.streamInfo.battle.reset();
        val stopChannelRelay = service.stopChannelRelay();
        // Only a zero result lets the RTM error be reported; any other value is reported as the
        // error code instead.
        if (stopChannelRelay == 0) {
            if (errorInfo != null) {
                val value = RtmConstants.RtmErrorCode.getValue(errorInfo.errorCode);
                val battleListener = service.battleListener
                if (battleListener != null) {
                    val errorReason = errorInfo.errorReason
                    battleListener.onJoinFailed( value, errorReason);
                }
            } else {
                val battleListener = service.battleListener;
                if (battleListener != null) {
                    var str = "An unknown error has occurred. Please try again later.";
                    battleListener.onJoinFailed( 100000, str);
                }
            }
        } else {
            val battleListener = service.battleListener;
            if (battleListener != null) {
                var str = "An unknown error has occurred. Please try again later.";
                battleListener.onJoinFailed( stopChannelRelay, str);
            }
        }
    }

    public override fun onSuccess(result: Void?) {
        val battleListener2 = service.battleListener;
        if (battleListener2 != null) {
            battleListener2.onJoinSucceeded();
        }
        // scheduleRetry runs even when no listener is set.
        LiveStreamService.scheduleRetry(service);
    }
}
