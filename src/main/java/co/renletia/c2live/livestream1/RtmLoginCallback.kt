/*
 * Handles an RTM login result for one room by subscribing that room with a StreamResultCallback
 * tagged 8. A SAME_UID_LOGIN failure forces the login state to LOGGED_IN first and then
 * subscribes. Other failures are reported and shown as warnings.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.R
import co.renletia.c2live.livestream1.rtm.RtmLoginState
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

class RtmLoginCallback(
    val service: LiveStreamService,
    val roomId: String
) : ResultCallback<Void?> {

    override fun onSuccess(result: Void?) {
        val svc = this.service
        svc.subscribeLiveStream(
            this.roomId,
            StreamResultCallback(svc, 8)
        )
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        val svc = this.service
        // Without ErrorInfo, errorCode falls back to 100000, while mappedError is taken from the
        // raw, possibly null code.
        val errorCode = errorInfo?.errorCode ?: 100000
        val mappedError = RtmConstants.RtmErrorCode.getValue(errorInfo?.errorCode)
        val errorReason = errorInfo?.errorReason
        // A non-blank reason gives unknown_error plus "RTM|code." and the reason. Otherwise
        // default_error is used alone.
        val error = if (errorInfo != null && !errorReason.isNullOrBlank()) {
            "${svc.getString(R.string.unknown_error)} RTM|$errorCode. $errorReason"
        } else {
            svc.getString(R.string.default_error)
        }
        if (errorCode == RtmConstants.RtmLinkStateChangeReason.SAME_UID_LOGIN) {
            svc.rtmClient.loginHolder.state = RtmLoginState.LOGGED_IN
            svc.subscribeLiveStream(
                this.roomId,
                StreamResultCallback(svc, 8)
            )
        } else {
            // The report tag repeats the raw code before the full message, as in
            // "RTM|code|message".
            svc.reportError(mappedError, "RTM|$errorCode|$error")
            svc.battleListener?.showWarning(mappedError, error)
        }
    }
}
