/*
 * Wraps a RelayResultCallback: success passes straight through, and a failure is handed on first,
 * then the channel relay is stopped. After that, the battle listener, if set, shows a warning. Its
 * code is the RTM error when the relay stopped with 0, or otherwise the stop call's own result.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

class ServiceFailureCallback(
    val delegate: RelayResultCallback,
    val service: LiveStreamService,
) : ResultCallback<Void> {

    override fun onSuccess(p0: Void?) {
        delegate.onSuccess(p0)
    }

    override fun onFailure(p0: ErrorInfo?) {
        delegate.onFailure(p0)

        val StateL =
            service.stopChannelRelay()

        // A stop result of 0 shows the RTM code and reason, or 100000 when there is no ErrorInfo.
        // A stop result of 5 would show code 5 with the generic message.
        if (StateL == 0) {
            if (p0 != null) service.battleListener?.showWarning(
                RtmConstants.RtmErrorCode.getValue(
                    p0.errorCode
                ), p0.errorReason
            )
            else service.battleListener?.showWarning(
                100000,
                "An unknown error has occurred. Please try again later."
            )
        } else service.battleListener?.showWarning(
            StateL,
            "An unknown error has occurred. Please try again later."
        )
    }
}
