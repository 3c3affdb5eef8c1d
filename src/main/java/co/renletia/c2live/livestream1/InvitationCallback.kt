/*
 * Routes an RTM send result to one of three follow-ups chosen by `action`, with `payload` and
 * `callback` cast to whatever type that action expects. For action 0, success sends a
 * `battle_invitation_accept` peer message to the invitation's sender, and that send's result
 * reaches the InvitationSendCallback through LiveStreamResultCallback. For action 1, success
 * reports the stream's publisher with `payload` as the reason. Any other action marks matching
 * invitations and forwards the result to an InvitationResultCallback. A `payload` or `callback` of
 * the wrong type for the action throws ClassCastException at the cast.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.livestream1.host.InvitationResultCallback

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import org.json.JSONObject

class InvitationCallback(
    val service: LiveStreamService,
    val payload: Any?,
    val callback: Any?,
    val action: Int,
) :
    ResultCallback<Void> {
    override fun onSuccess(p0: Void?) {
        when (action) {
            0 -> {
                val invitation = payload as LiveStreamInvitation
                val relay = LiveStreamResultCallback(service, callback as InvitationSendCallback, 5)
                val message = JSONObject().put("type", "battle_invitation_accept")
                    .put("spi", service.profile.userIdNumeric.toString())
                    .put("user_id_numeric", invitation.userIdNumeric)
                // The service gets the JSON object before it is turned into text, so any fields it
                // puts on the object go out in the message.
                service.decorateMessage(message)
                val text = message.toString()
                LiveStreamService.sendPeerMessage(
                    service,
                    service.streamInfo.getChannelName(),
                    invitation.userIdNumeric.toString(),
                    text,
                    relay,
                    8
                )
            }

            1 -> {
                val reason = payload as String
                val profile = (callback as LiveStreamInfo).publisher.user
                service.reportUser(
                    0,
                    reason,
                    profile.userId,
                    profile.userIdNumeric
                )
            }

            else -> {
                // Every invitation from the same user is flagged with rank -2, not only the first.
                // Flagging in place instead of removing keeps the loop's indices valid.
                for (i in 0 until service.invitations.size) {
                    if (service.invitations[i].profile.userId == (payload as LiveStreamInvitation).profile.userId) {
                        service.invitations[i].rank = -2
                    }
                }

                (callback as InvitationResultCallback).onSuccess(p0)
            }
        }
    }

    override fun onFailure(p0: ErrorInfo?) {
        when (action) {
            0 -> (callback as InvitationSendCallback).onFailure(p0)
            // Failures of the report action are dropped without notice.
            1 -> {}
            else -> {
                (callback as InvitationResultCallback).onFailure(p0)
            }
        }
    }
}
