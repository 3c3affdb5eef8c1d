/*
 * Turns an RTM ErrorInfo into a reported error and a warning for the battle listener. The message
 * is the error string plus " RTM|", the numeric code and the reason; for example, code 5 with
 * reason "timeout" gives "<error text> RTM|5. timeout". A blank or null reason uses the
 * messaging-failed string instead. Action 0 differs only in handling a receiver-offline error with
 * setRank(0) and reporting nothing.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.R
import io.agora.rtm.ErrorInfo
import io.agora.rtm.RtmConstants

class RtmErrorRunnable(val error: ErrorInfo?, val liveStreamService: LiveStreamService, val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                liveStreamService.let { service ->
                    LiveStreamService.isLive
                    val e = error
                    if (e != null) {
                        // getValue converts the error-code constant into the Int used for both
                        // reporting and display.
                        val code = RtmConstants.RtmErrorCode.getValue(e.errorCode)
                        val message = if (e.errorReason?.isNotBlank() == true) {
                            service.getString(R.string.error) + " RTM|" + code + ". " + e.errorReason
                        } else {
                            service.getString(R.string.error_rtm_messaging_failed)
                        }
                        // An offline receiver is not shown to the user as an error; the listener's
                        // rank is set to 0 instead.
                        if (e.errorCode == RtmConstants.RtmErrorCode.CHANNEL_RECEIVER_OFFLINE) {
                            service.battleListener?.setRank(0)
                        } else {
                            service.reportError(code, message)
                            service.battleListener?.showWarning(code, message)
                        }
                    } else {
                        // A null ErrorInfo is reported and shown under code 100000 with a fixed
                        // English message, in both branches.
                        service.reportError(100000, "An unknown error has occurred. Please try again later.")
                        service.battleListener?.showWarning(100000, "An unknown error has occurred. Please try again later.")
                    }
                }
            }
            else -> {
                liveStreamService.let { service ->
                    LiveStreamService.isLive
                    val e = error
                    if (e != null) {
                        val code = RtmConstants.RtmErrorCode.getValue(e.errorCode)
                        val message = if (e.errorReason?.isNotBlank() == true) {
                            service.getString(R.string.error) + " RTM|" + code + ". " + e.errorReason
                        } else {
                            service.getString(R.string.error_rtm_messaging_failed)
                        }
                        service.reportError(code, message)
                        service.battleListener?.showWarning(code, message)
                    } else {
                        service.reportError(100000, "An unknown error has occurred. Please try again later.")
                        service.battleListener?.showWarning(100000, "An unknown error has occurred. Please try again later.")
                    }
                }
            }
        }
    }
}
