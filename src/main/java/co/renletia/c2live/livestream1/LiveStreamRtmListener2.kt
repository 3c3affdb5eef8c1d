/*
 * Handles RTM events for a LiveStreamService. Message events of the selected channel type are
 * posted to the service's main handler as a MessageDispatchTask, so they are processed on that
 * handler's thread. Presence events of the selected type, while the stream is in its battle-first
 * state, count a new viewer, queue a message for the publisher and send it a "hello" signal,
 * unless the publisher has an invitation ranked -2. Link events either reset the client's link
 * info and post a reconnect runnable when a same-uid login failure is flagged, or are passed to
 * onLinkStateChanged.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamInvitation

import io.agora.rtm.LinkStateEvent
import io.agora.rtm.LockEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.StorageEvent

import java.util.ArrayList

import org.json.JSONException

class LiveStreamRtmListener2(service: LiveStreamService) : RtmEventListener {
    val owner : LiveStreamService

    init {
        owner = service
    }
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent (event)
        // The enum ordinal is mapped through RtmChannelSwitchMap; a null channel type yields -1,
        // which fails the check below.
        val channelTypeCase = event.channelType?.let { RtmChannelSwitchMap.enumSwitchMapping0[it.ordinal] } ?: -1
        if (channelTypeCase != 1) return
        val mainHandler = owner.mainHandler
        mainHandler.post(MessageDispatchTask(owner, event, 2))
    }

    @Throws(JSONException::class)
    override fun onPresenceEvent(event: PresenceEvent) {
        super.onPresenceEvent(event)
        // A null event type yields -1, so such events stop here, as do all events while the stream
        // is not battle-first.
        val eventTypeCase = event.eventType?.let { RtmChannelSwitchMap.enumSwitchMapping1[it.ordinal] } ?: -1
        if (eventTypeCase != 1 || !owner.streamInfo.isBattleFirst()) {
            return
        }
        val publisherId = event.publisherId ?: return
        // Each invitation's numeric user id is compared as a decimal string; a match with rank -2
        // skips counting, queueing and signalling.
        for (liveStreamInvitation in owner.invitations as ArrayList<LiveStreamInvitation>) {
            if (liveStreamInvitation.userIdNumeric.toString() == publisherId && liveStreamInvitation.rank == -2) {
                return
            }
        }
        val liveStreamInfo: LiveStreamInfo = owner.streamInfo
        // Both counters rise by one for each qualifying event, with no check for a publisher
        // already counted.
        liveStreamInfo.viewCount += 1
        liveStreamInfo.sessionViewCount += 1
        LiveStreamService.queueMessage(owner, publisherId, true)
        owner.sendSignal("hello", publisherId)
    }

    override fun onLockEvent(event: LockEvent?) {
    }

    override fun onStorageEvent(event: StorageEvent) {
    }

    override fun onTokenPrivilegeWillExpire(channelName: String) {
    }

    override fun onConnectionStateChanged(
        channelName: String,
        state: RtmConstants.RtmConnectionState,
        reason: RtmConstants.RtmConnectionChangeReason) {
    }

    override fun onLinkStateEvent(event: LinkStateEvent?) {
        if (event == null) return
        // The failure flag and link state are read from the client's stored link info, not from
        // the event.
        val isSameUidLoginFailure = owner.rtmClient.linkInfo.isSameUidLoginFailure
        val from = RtmConstants.RtmLinkState.getEnum(owner.rtmClient.linkInfo.linkState)

        if (isSameUidLoginFailure) {
            val failedLinkInfo = owner.rtmClient.linkInfo
            LiveStreamService.logRtmError(
                owner,
                from.toString(),
                failedLinkInfo.userId,
                failedLinkInfo.changeReason
            )

            val rtmClient = owner.rtmClient
            val linkInfo = rtmClient.linkInfo
            // These fields are zeroed only after they have been logged above; the event is then
            // not forwarded to onLinkStateChanged.
            linkInfo.linkState = 0
            linkInfo.userId = ""
            linkInfo.changeReason = 0

            val rtmReconnectRunnable = LiveStreamRunnable(owner, 2)

            val mainHandler = owner.mainHandler
            mainHandler.post(rtmReconnectRunnable)
            return
        }
        // Link changes without a same-uid failure go to the service's handler together with the
        // event.
        LiveStreamService.onLinkStateChanged(owner, event)
    }
}
