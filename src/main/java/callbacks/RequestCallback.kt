package callbacks

import app.api.ResultCallback2
import app.gift.model.OpponentInfo
import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

/**
 * The host's battle-challenge request replies. Kind 12: live_stream_battle/can_challenge for [opponent]
 * with the picked [battle] type — allowed: the opponent is marked invited (-2) and the reply's invitation
 * fields (channel, request id, tokens, expiry) are kept on it and ApiCallback's challenge case sends the
 * invitation; refused: the mark is cleared and the server's message shown.
 */
class RequestCallback(
    val owner: HostFragment,
    val kind: Int,
    val opponent: OpponentInfo,
    val battle: BattleInfo,
) : ResultCallback2, ResponseCallback {

    override fun onResponse(response: String?) {
        FileManager.handleResponse(owner.context, response, this)
    }

    override fun onSuccess(data: Any?) {
        val json = data as JSONObject?
        opponent.inviteState = -2
        if (json != null) {
            val invitation = json.optJSONObject("invitation") ?: json
            if (!invitation.isNull("channel_name")) opponent.channelName = invitation.optString("channel_name")
            if (!invitation.isNull("request_id")) opponent.requestId = invitation.optString("request_id")
            if (!invitation.isNull("expires_at")) opponent.expiresAt = CommonUtils.toLong(0L, invitation.opt("expires_at"))
            if (!invitation.isNull("my_rtc_token")) opponent.myRtcTokenForOpponent = invitation.optString("my_rtc_token")
            if (!invitation.isNull("opponent_rtc_token")) opponent.opponentRtcTokenForMe = invitation.optString("opponent_rtc_token")
        }
        refresh()
        // The invitation goes to the opponent (ApiCallback's challenge case: kept in the list, sent by RTM).
        if (!owner.isHostDestroyed()) app.callbacks.ApiCallback(opponent, kind, owner, battle).onSuccess(json)
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        opponent.inviteState = 0
        refresh()
        HostFragment.showError(owner, errorMsg)
    }

    private fun refresh() {
        if (owner.isHostDestroyed()) return
        owner.adapterOpponents.notifyDataSetChanged()
    }
}
