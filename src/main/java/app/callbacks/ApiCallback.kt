/*
 * Sends the result of an asynchronous request to one of several screens or services, picking the
 * branch by an integer case id that is fixed at construction. Each constructor fills the same
 * three untyped slots (host, payload and extra), and onSuccess and onError cast them back to the
 * concrete types that case expects. A slot that doesn't match its case id therefore fails with a
 * cast exception only when the callback runs. Login and sign-up success hands off to
 * security-provider setup, follower and profile lists either clear a stale live flag or open the
 * stream, and battle cases update shared stream state before subscribing or sending a peer
 * message. Errors reset loading state, retry after a delay, or show the message.
 */
package app.callbacks

import callback.ActionCallback
import app.listeners.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.LoginEmailActivity
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.livestream1.InvitationCallback
import co.renletia.c2live.livestream1.InvitationSendCallback
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.livestream1.host.DescriptionResultFunction
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.InvitationResultCallback
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.utility.CommonUtils
import app.callback.SwitchingResponseCallback
import io.agora.rtm.PublishOptions
import io.agora.rtm.RtmConstants
import app.gift.model.OpponentInfo
import org.json.JSONObject
import app.ui.DialogManager as GlobalDialogs

/**
 * One ResponseCallback implementation shared by every case. The meaning of host, payload and extra
 * depends entirely on caseId, so read each slot together with the branch that uses it.
 */
class ApiCallback : ResponseCallback {
    /**
     * Selects the branch in both onSuccess and onError. Values 0 through 5 have their own
     * branches, and any other value falls into the else branch, which expects an OpponentInfo, a
     * HostFragment and a BattleInfo.
     */
    @JvmField val caseId: Int
    /**
     * The slots are never reassigned and are only cast, never type-checked. Each constructor's
     * argument order must therefore match what the branch later casts.
     */
    @JvmField val host: Any?
    @JvmField val payload: Any?
    @JvmField val extra: Any?

    // Cases 0 and 1: LoginEmailActivity / SignUpEmailActivity
    constructor(activity: BaseActivity, email: String, locale: StringBuilder, caseId: Int) {
        // Used for cases 0 and 1. The activity goes into host, the email into payload and the
        // locale builder into extra, and success passes them unchanged to MultiResultCallback.
        this.caseId = caseId
        host = activity
        payload = email
        extra = locale
    }

    // Cases 2, 3, 4 and the default case
    constructor(payload: Any?, caseId: Int, extra: Any?, host: Any?) {
        // The parameter order (payload, caseId, extra, host) differs from the field order. Case 2
        // expects FollowerListFragment, ActionCallback and BaseProfile in that order. Case 3 is
        // the same but with ProfileActionHandler. Case 4 expects LiveStreamService,
        // LiveStreamInvitation and SwitchingResponseCallback. The default case expects
        // OpponentInfo, HostFragment and BattleInfo.
        this.caseId = caseId
        this.payload = payload
        this.extra = extra
        this.host = host
    }

    // Case 5: LiveStreamHostFragment
    constructor(fragment: LiveStreamHostFragment, callback: DescriptionResultFunction, description: String) {
        // The case id is fixed at 5 here. The fragment goes into extra and the result function
        // into host, matching the casts in both handlers.
        this.caseId = 5
        extra = fragment
        host = callback
        payload = description
    }

    /**
     * Each branch reads result as a nullable JSONObject, so a non-JSON result throws a
     * ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        when (caseId) {
            0 -> {
                val data = result as JSONObject?
                val loginEmailActivity = host as LoginEmailActivity
                val email = payload as String
                val locale = extra as StringBuilder
                // Login success doesn't finish here. It continues by setting up the security
                // provider with a MultiResultCallback that carries the same email, locale and case
                // 0.
                CommonUtils.initSecurityProviderWithCallback(MultiResultCallback(loginEmailActivity, email, locale, 0))
            }
            1 -> {
                val data = result as JSONObject?
                val signUpEmailActivity = host as SignUpEmailActivity
                val email = payload as String
                val locale = extra as StringBuilder
                // Same hand-off as login, but with case 1.
                CommonUtils.initSecurityProviderWithCallback(MultiResultCallback(signUpEmailActivity, email, locale, 1))
            }
            2 -> {
                val data = result as JSONObject?
                val callback = extra as ActionCallback
                val fragment = payload as FollowerListFragment
                // Builds a fresh LiveStreamInfo from the room response to decide whether the
                // followed user is still live.
                val streamInfo = LiveStreamInfo()
                streamInfo.updateFromRoom(data)
                // When the room is no longer live, the list entry matching the profile's userId
                // has its live flag cleared and only that row is rebound. If no entry matches,
                // indexOfFirst gives -1 and the list is left alone.
                if (!streamInfo.isLive()) {
                    val profile = host as BaseProfile
                    val index = fragment.profiles.indexOfFirst { item ->
                        (item as BaseProfile).userId == profile.userId
                    }
                    if (index != -1) {
                        (fragment.profiles[index] as BaseProfile).isLive = false
                        fragment.recyclerAdapter.notifyItemChanged(index)
                    }
                    // The action callback is invoked on every path of this branch, so the caller's
                    // pending action always completes whether or not a stream opens.
                    callback.invoke()
                    return
                }
                // Resuming is attempted only when the host context is a MainActivity. Any other
                // context yields false.
                val started = (fragment.hostContext as? MainActivity)?.resumeLiveStream(streamInfo) ?: false
                if (started) {
                    callback.invoke()
                } else {
                    // If resuming didn't start the stream, it is opened fresh, again only from a
                    // MainActivity.
                    callback.invoke()
                    val ctx = fragment.hostContext
                    if (ctx is MainActivity) {
                        ctx.openLiveStream(streamInfo)
                    }
                }
            }
            // Works like case 2, but the list, adapter and host context come from a
            // ProfileActionHandler.
            3 -> {
                val data = result as JSONObject?
                val callback = extra as ActionCallback
                val handler = payload as ProfileActionHandler
                val streamInfo = LiveStreamInfo()
                streamInfo.updateFromRoom(data)
                if (!streamInfo.isLive()) {
                    val profile = host as BaseProfile
                    val index = handler.profiles.indexOfFirst { item ->
                        (item as BaseProfile).userId == profile.userId
                    }
                    if (index != -1) {
                        (handler.profiles[index] as BaseProfile).isLive = false
                        handler.recyclerAdapter.notifyItemChanged(index)
                    }
                    callback.invoke()
                    return
                }
                val started = (handler.hostContext as? MainActivity)?.resumeLiveStream(streamInfo) ?: false
                if (started) {
                    callback.invoke()
                } else {
                    callback.invoke()
                    val ctx = handler.hostContext
                    if (ctx is MainActivity) {
                        ctx.openLiveStream(streamInfo)
                    }
                }
            }
            4 -> {
                val data = result as JSONObject?
                val map = LinkedHashMap<String, Any?>()
                val invitation = extra as LiveStreamInvitation
                // Logs the battle join with the invitation's channel name before touching stream
                // state.
                map.put("action", "live_stream_battle/join")
                map.put("channel_name", invitation.channelName)
                val service = payload as LiveStreamService
                LiveStreamService.logAction(service, map)

                val streamInfo = service.streamInfo
                val battle = streamInfo.battle
                // Battle data is reset and refilled from the response only when the response has
                // at least one key. A null or empty response skips this block, and the battle
                // keeps its previous fields until the assignments below.
                if (data != null && data.length() >= 1) {
                    battle.reset()
                    if (data.length() >= 1) {
                        battle.battleId = invitation.battleType
                        battle.battleTypeText = invitation.battleTypeText
                        // The channel name is written into the response JSON before
                        // updateFromJson, so the parser sees it alongside the server fields.
                        data.put("battle_channel_name", invitation.channelName)
                        battle.updateFromJson(data)
                        battle.inBattle = true
                    }
                    if (!data.isNull("gems")) {
                        // Host gems fall back to 0 when the value can't be converted. Guest gems
                        // always come from the stream's own total.
                        battle.hostProfile.gems = CommonUtils.toLong(0L, data.opt("gems"))
                    }
                    battle.guestProfile.gems = streamInfo.gems
                    if (battle.hasValidProfiles()) {
                        streamInfo.updateBattleState()
                    }
                }

                // Whatever the response, the battle is marked active and both sides are filled in.
                // The inviter becomes hostProfile, with the invitation's channel, numeric id and
                // token. The local publisher becomes guestProfile, with the token the opponent
                // issued.
                val updatedStreamInfo = service.streamInfo
                val finalBattle = updatedStreamInfo.battle
                finalBattle.inBattle = true
                finalBattle.battleId = invitation.battleType
                finalBattle.battleTypeText = invitation.battleTypeText

                val hostProfile = finalBattle.hostProfile
                hostProfile.channelName = invitation.channelName
                hostProfile.userIdNumeric = invitation.userIdNumeric
                hostProfile.rtcToken = invitation.myRtcTokenForOpponent
                val inviter = invitation.profile
                hostProfile.user.userId = inviter.userId
                hostProfile.user.displayName = inviter.displayName
                hostProfile.user.photoUrl = inviter.photoUrl

                val guestProfile = finalBattle.guestProfile
                guestProfile.channelName = updatedStreamInfo.publisher.channelName
                guestProfile.userIdNumeric = updatedStreamInfo.publisher.userIdNumeric
                guestProfile.rtcToken = invitation.opponentRtcTokenForMe
                guestProfile.user.userId = updatedStreamInfo.publisher.user.userId
                guestProfile.user.displayName = updatedStreamInfo.publisher.user.displayName
                guestProfile.user.photoUrl = updatedStreamInfo.publisher.user.photoUrl
                guestProfile.wins = updatedStreamInfo.publisher.wins
                guestProfile.gems = updatedStreamInfo.gems

                // Sets the battle state to 2 on the service's current stream info, after both
                // profiles are filled in.
                service.streamInfo.battleState = 2

                val responseCallback = host as SwitchingResponseCallback
                // A null response is replaced by an empty JSONObject, so the send callback always
                // receives an object. Subscribing to the inviter's battle channel with case 0
                // continues the join, and the SwitchingResponseCallback is carried along.
                val sendCallback = InvitationSendCallback(service, responseCallback, data ?: JSONObject(), invitation)
                service.subscribeBattle(invitation.channelName, InvitationCallback(service, invitation, sendCallback, 0))
            }
            5 -> {
                val data = result as JSONObject?
                val fragment: LiveStreamBaseFragment = extra as LiveStreamHostFragment
                // The description text is applied only when the response contains a description
                // object. next_blast_ts is updated from it when present, falling back to 0 if it
                // can't be converted.
                if (data != null) {
                    val description = data.optJSONObject("description")
                    if (description != null) {
                        val text = payload as String
                        if (!description.isNull("next_blast_ts")) {
                            fragment.getStreamInfo().nextBlastTs = CommonUtils.toLong(0, description.opt("next_blast_ts"))
                        }
                        fragment.getStreamInfo().setDescription(text)
                    }
                }
                // The server timestamp is applied separately from the description, so a response
                // with ts but no description still updates it.
                if (data != null && !data.isNull("ts")) {
                    fragment.getStreamInfo().timestamp = CommonUtils.toLong(0, data.opt("ts"))
                }
                val resultFn = host as DescriptionResultFunction
                // Reports success to the caller even when the response was null or had no
                // description.
                resultFn.invoke(true, null, 0)
            }
            else -> {
                val data = result as JSONObject?
                val hostInfo = payload as OpponentInfo
                val fragment = extra as HostFragment
                // A null response is treated as a failed request. The opponent goes back to invite
                // state 0 and a pending-request error is shown.
                if (data == null) {
                    hostInfo.inviteState = 0
                    val message = fragment.getString(R.string.request_pending_error)
                    HostFragment.showError(fragment, message)
                } else {
                    if (!data.isNull("wins")) {
                        val wins = CommonUtils.toInt(0, data.opt("wins"))
                        // Negative win counts are clamped to zero, so -3 becomes 0 while 5 stays
                        // 5.
                        val winsFixed = if (wins < 0) 0 else wins
                        fragment.getStreamInfo().publisher.wins = winsFixed
                    }
                    val info = host as BattleInfo
                    val battleRank = info.rank
                    val battleLabel = info.label
                    // Builds the outgoing invitation from the opponent's details and the chosen
                    // battle. requestId is converted with a fallback of 0, and rank is set to -1.
                    val streamInfo = LiveStreamInvitation()
                    streamInfo.profile = hostInfo.user
                    streamInfo.battleType = battleRank
                    streamInfo.battleTypeText = battleLabel
                    streamInfo.requestId = CommonUtils.toInt(0, hostInfo.requestId)
                    streamInfo.expiresAt = hostInfo.expiresAt
                    streamInfo.channelName = hostInfo.channelName
                    streamInfo.userIdNumeric = hostInfo.userIdNumeric
                    streamInfo.myRtcTokenForOpponent = hostInfo.myRtcTokenForOpponent
                    streamInfo.opponentRtcTokenForMe = hostInfo.opponentRtcTokenForMe
                    streamInfo.rank = -1
                    (fragment.invitationAdapter.invitations as ArrayList<Any?>).add(0, streamInfo)
                    val service = fragment.getLiveStreamService()
                    // Without a live stream service, the invitation stays in the list but no
                    // message is sent.
                    if (service != null) {
                        val resultCallback = InvitationResultCallback(fragment, hostInfo, streamInfo)
                        val invitationJson = JSONObject()
                            .put("type", "send_battle_invitation")
                            .put("spi", service.profile.userIdNumeric.toString())
                            .put("battle_type", streamInfo.battleType)
                            .put("battle_type_text", streamInfo.battleTypeText)
                            .put("user_id_numeric", service.streamInfo.publisher.userIdNumeric)
                            .put("channel_name", service.streamInfo.publisher.channelName)
                            .put("my_rtc_token_for_opponent", streamInfo.myRtcTokenForOpponent)
                            .put("opponent_rtc_token_for_me", streamInfo.opponentRtcTokenForMe)
                        // The sender's user info is added to the JSON before it is serialized. If
                        // serialization returns null, nothing is sent.
                        service.putUserInfo(invitationJson)
                        val messageText = LiveStreamService.toJsonString(invitationJson)
                        if (messageText != null) {
                            val userId = streamInfo.userIdNumeric.toString()
                            PublishOptions().setChannelType(RtmConstants.RtmChannelType.USER)
                            // The peer message goes to the opponent's numeric id on the current
                            // channel name. Its reply is handled by an InvitationCallback using
                            // case 2, wrapping the InvitationResultCallback, and the last argument
                            // 8 is passed as is.
                            LiveStreamService.sendPeerMessage(service, service.streamInfo.getChannelName(), userId, messageText, InvitationCallback(service, streamInfo, resultCallback, 2), 8)
                        }
                    }
                }
            }
        }
    }

    /**
     * onError uses the same caseId mapping and slot types as onSuccess.
     */
    override fun onError(result: Any?, statusCode: Int, message: String) {
        when (caseId) {
            0 -> {
                val data = result as JSONObject?
                val loginEmailActivity = host as LoginEmailActivity
                // Any status other than 10000 ends the attempt: the loading flags are cleared, and
                // the shared dialog manager, created on first use, shows the code and message.
                // Status 10000 instead schedules a TaskRunnable with case 0 one second later and
                // leaves the loading state as it is.
                if (statusCode != 10000) {
                    loginEmailActivity.loginInProgress = false
                    loginEmailActivity.setLoading(false)
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(loginEmailActivity, statusCode, message)
                } else {
                    // The handler is nullable here, so if it is null the delayed retry doesn't
                    // happen.
                    loginEmailActivity.handler?.postDelayed(TaskRunnable(this, 0), 1000L)
                }
            }
            1 -> {
                val data = result as JSONObject?
                val signUpEmailActivity = host as SignUpEmailActivity
                if (statusCode != 10000) {
                    signUpEmailActivity.finishing = false
                    signUpEmailActivity.setLoading(false)
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(signUpEmailActivity, statusCode, message)
                } else {
                    // This handler is accessed without a null check, unlike the login branch.
                    signUpEmailActivity.handler.postDelayed(TaskRunnable(this, 1), 1000L)
                }
            }
            2 -> {
                val data = result as JSONObject?
                val callback = extra as ActionCallback
                val fragment = payload as FollowerListFragment
                // The callback runs before the error is shown, so the caller's pending action
                // completes first.
                callback.invoke()
                FollowerListFragment.showLoadError(fragment, statusCode, message)
            }
            3 -> {
                val data = result as JSONObject?
                val callback = extra as ActionCallback
                val handler = payload as ProfileActionHandler
                callback.invoke()
                ProfileActionHandler.showLoadError(handler, statusCode, message)
            }
            4 -> {
                val data = result as JSONObject?
                val map = LinkedHashMap<String, Any?>()
                val invitation = extra as LiveStreamInvitation
                map.put("action", "live_stream_battle/join")
                map.put("status_code", statusCode)
                map.put("channel_name", invitation.channelName)
                val service = payload as LiveStreamService
                LiveStreamService.logAction(service, map)

                // Removes only the first pending invitation from the same inviter userId, then
                // forwards the error to the SwitchingResponseCallback.
                val iterator = service.invitations.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next() as LiveStreamInvitation
                    if (item.profile.userId == invitation.profile.userId) {
                        iterator.remove()
                        break
                    }
                }
                (host as SwitchingResponseCallback).onError(data, statusCode, message)
            }
            5 -> {
                val data = result as JSONObject?
                val callback = host as DescriptionResultFunction
                // Reports failure with the server message and ignores the result data.
                callback.invoke(false, message, 0)
            }
            else -> {
                val data = result as JSONObject?
                val fragment = extra as HostFragment
                // Status 6303 sets both battle credits and remaining battles to zero before the
                // error is shown. Every error in this branch resets the opponent's invite state to
                // 0.
                if (statusCode == 6303) {
                    fragment.getStreamInfo().battleCredits = 0
                    fragment.getStreamInfo().publisher.remainingBattles = 0
                }
                (payload as OpponentInfo).inviteState = 0
                HostFragment.showError(fragment, message)
            }
        }
    }
}
