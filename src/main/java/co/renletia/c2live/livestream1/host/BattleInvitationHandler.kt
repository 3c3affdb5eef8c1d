/*
 * Handles the outcome of a battle invitation for the host screen: mode 0 accepts it, and any other
 * mode declines it. Accepting shows the join progress UI and posts a join request for the
 * invitation's channel. The reply goes through ServiceResponseCallback into a
 * SwitchingResponseCallback bound to the owner. Declining sends a decline message to the inviter
 * over the stream channel, then drops that inviter from the challenger list and hides the list
 * once it is empty.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.listeners.ResultListener
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.NoopResultCallback
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.views.BaseProgressBar
import app.callback.SwitchingResponseCallback
import app.api.ApiClient
import app.api.ApiRequest
import org.json.JSONObject
import responses.ServiceResponseCallback
import app.callbacks.MiscUtils

class BattleInvitationHandler(val owner: HostFragment, val mode: Int) :
    ResultListener {
    override fun onResult(o: Any?) {
        // The cast throws ClassCastException for anything but a LiveStreamInvitation, including
        // null.
        val invitation = o as LiveStreamInvitation
        if (mode == 0) {
            owner.prepareJoin()
            owner.binding!!.footerTwo.setVisibility(View.VISIBLE)
            (owner.binding!!.endIconTop as BaseProgressBar).setVisibility(View.VISIBLE)
            val service = owner.getLiveStreamService()
            // Without a service the method stops here, after the join UI has already been made
            // visible.
            if (service == null) return


            // joins the battle channel of the accepted invitation
            val acceptCallback = SwitchingResponseCallback(18, owner, invitation)
            val request: ApiRequest = ApiRequest(service)
            val responseCallback = ServiceResponseCallback(service, 10, invitation, acceptCallback)
            // TreeMap keeps the request parameters sorted by key.
            val params: java.util.TreeMap<String, Any?> = java.util.TreeMap(MiscUtils.singleEntryTreeMap("channel_name", invitation.channelName))
            params.put("type_id", invitation.battleType)
            request.sendRequest(
                "live_stream_battle/join",
                "POST",
                "User",
                params,
                responseCallback
            )
        } else {
            val holder = owner.invitationHolder
            val list = owner.challengers
            val service = owner.getLiveStreamService()
            // With no service the decline message is skipped, but the inviter is still removed
            // from the list below.
            if (service != null) {
                val regObject = JSONObject()
                regObject.put(
                    "type",
                    "battle_invitation_decline"
                )
                    .put("spi", service.profile.userIdNumeric.toString())
                    .put("user_id_numeric", invitation.userIdNumeric)
                service.putUserInfo(regObject)
                val jsonString = regObject.toString()
                LiveStreamService.sendMessage(
                    service,
                    service.streamInfo.getChannelName(),
                    invitation.userIdNumeric.toString(),
                    jsonString,
                    NoopResultCallback(9),
                    8
                )
            }
            val count = list.size
            // The bound comes from challengers, while entries are read from and removed in
            // invitationHolder.lookup. The loop stops at the first matching user id, so at most
            // one row is removed and the adapter is told that row's index.
            for (i in 0 until count) {
                val item = holder.lookup!![i]
                if (item.userIdNumeric == invitation.userIdNumeric) {
                    holder.lookup!!.removeAt(i)
                    owner.adapterChallengers.notifyItemRemoved(i)
                    break
                }
            }
            if (list.isEmpty()) {
                owner.setChallengersVisible(false)
            }
        }
    }
}
