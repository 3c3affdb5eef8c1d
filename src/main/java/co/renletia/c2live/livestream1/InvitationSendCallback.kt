/*
 * Finishes accepting a battle invitation once the accept message's send result arrives. If the
 * stream info says this user is the battle opponent, the request is answered as a success and
 * media relay moves to the battle channels. In every other outcome the battle state is resynced,
 * the first invitation from the same user is removed from `service.invitations`, and the
 * SwitchingResponseCallback gets an error. When ErrorInfo is present, the error carries the RTM
 * code and reason. Otherwise it carries code 100000.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamInvitation

import io.agora.rtc2.video.ChannelMediaInfo
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

import org.json.JSONObject

import app.callback.SwitchingResponseCallback

class InvitationSendCallback(
    val service: LiveStreamService,
    val callback: SwitchingResponseCallback,
    val request: JSONObject,
    val invitation: LiveStreamInvitation,
) :
    ResultCallback<Void> {
    override fun onSuccess(p0: Void?) {
        val streamInfo = service.streamInfo
        val eventList = service.invitations

        if (streamInfo.isBattleOpponent()) {
            callback.onSuccess(request)
            // Any current relays are left before the new relay starts.
            service.leaveRelayChannels()

            // The source is the guest's channel and the only destination is the host's channel,
            // both using the guest's numeric user id. The relay's result goes to
            // BattleStateCallback with code 7.
            service.startChannelRelay(
                ChannelMediaInfo(
                    service.streamInfo.battle.guestProfile.channelName,
                    service.streamInfo.battle.guestProfile.rtcToken,
                    service.streamInfo.battle.guestProfile.userIdNumeric
                ), listOf(
                    ChannelMediaInfo(
                        service.streamInfo.battle.hostProfile.channelName,
                        service.streamInfo.battle.hostProfile.rtcToken,
                        service.streamInfo.battle.guestProfile.userIdNumeric
                    )
                ), BattleStateCallback(service, 7)
            )
        } else {
            service.streamInfo.syncBattleState()
            // The break stops after the first match. Without it, the loop would keep indexing up
            // to the original size after a removal and step past the shortened list's end.
            for (i in 0 until eventList.size) {
                if (eventList[i].profile.userId == invitation.profile.userId) {
                    eventList.removeAt(i)
                    break
                }
            }

            // A delivered message still counts as an error here when this user is not the battle
            // opponent, and no request is echoed back.
            callback.onError(
                null,
                100000,
                "An unknown error has occurred. Please try again later."
            )
        }
    }

    override fun onFailure(p0: ErrorInfo?) {
        service.streamInfo.syncBattleState()
        for (i in 0 until service.invitations.size) {
            if (service.invitations[i].profile.userId == invitation.profile.userId) {
                service.invitations.removeAt(i)
                break
            }
        }

        // Only an actual ErrorInfo echoes the original request back with the mapped RTM code.
        if (p0 != null) {
            callback.onError(
                request,
                RtmConstants.RtmErrorCode.getValue(p0.errorCode),
                p0.errorReason
            )
        } else {
            callback.onError(
                null,
                100000,
                "An unknown error has occurred. Please try again later."
            )
        }
    }
}
