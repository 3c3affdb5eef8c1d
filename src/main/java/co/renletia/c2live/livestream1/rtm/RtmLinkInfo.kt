package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.RtmConstants

/**
 * The last RTM link failure the helper saw: the link state value, the user id it concerned and the
 * change reason. A failure caused by the same user id logging in elsewhere is reported once by the
 * live stream service, which then clears it.
 */
class RtmLinkInfo {
    var linkState: Int = 0
    var userId: String = ""
    var changeReason: Int = 0

    val isSameUidLoginFailure: Boolean
        get() = RtmConstants.RtmLinkState.getEnum(linkState) == RtmConstants.RtmLinkState.FAILED &&
            changeReason == RtmConstants.RtmLinkStateChangeReason.getValue(
                RtmConstants.RtmLinkStateChangeReason.SAME_UID_LOGIN
            )
}
