/*
 * Handles the result of an Agora RTM request for LiveStreamService. Success shows the battle and
 * schedules a retry. Failure resets battle state, stops the channel relay and shows one warning
 * through the optional battleListener.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

class RtmJoinCallback(
    val service: LiveStreamService
) : ResultCallback<Void?> {
    override fun onSuccess(result: Void?) {
        val svc = this.service
        val listener = svc.battleListener

        if (listener != null) {
            listener.showBattle()
        }
        LiveStreamService.scheduleRetry(svc)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        val service = this.service
        service.streamInfo.battle.reset()
        // A nonzero relay-stop result takes priority over errorInfo. It is shown with a fixed
        // message and nothing else is reported.
        val i = service.stopChannelRelay()
        if (i != 0) {
            val listener = service.battleListener
            if (listener != null) {
                listener.showWarning(i, "An unknown error has occurred. Please try again later.")
                return
            }
            return
        }

        // With no ErrorInfo, 100000 is used as the fallback code.
        if (errorInfo == null) {
            val listener = service.battleListener
            if (listener != null) {
                listener.showWarning(100000, "An unknown error has occurred. Please try again later.")
            }
            return
        }

        // Otherwise the SDK's error code is turned into its int value and shown with the SDK's own
        // reason text.
        val value = RtmConstants.RtmErrorCode.getValue(errorInfo.errorCode)
        val listener = service.battleListener
        if (listener != null) {
            listener.showWarning(
                value,
                errorInfo.errorReason
            )
        }
    }
}
