/*
 * Receives RTM client callbacks for the live stream service and routes them on. Messages on the
 * message channel are posted to the service's main handler as a dispatch task. Link-state events
 * either go to onLinkStateChanged or, on a same-uid login failure, are logged and reset, and a
 * runnable is posted. Remote joins during a battle-first stream update view counts and send a
 * greeting. All other callbacks are ignored.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.LinkStateEvent
import io.agora.rtm.LockEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.StorageEvent
import co.renletia.c2live.livestream1.LiveStreamService.Companion.logRtmError
import co.renletia.c2live.livestream1.LiveStreamService.Companion.onLinkStateChanged
import co.renletia.c2live.livestream1.LiveStreamService.Companion.queueMessage

class LiveStreamRtmListener(val service: LiveStreamService) : RtmEventListener {
    override fun onMessageEvent(rtmMessageEvent: MessageEvent) {
        super.onMessageEvent(rtmMessageEvent)
        when (rtmMessageEvent.channelType) {
            // Only MESSAGE channel events are handled, and they run on the looper of
            // service.mainHandler rather than in this callback.
            RtmConstants.RtmChannelType.MESSAGE -> service.mainHandler.post(
                MessageDispatchTask(service, rtmMessageEvent, 1))
            else -> Unit
        }
    }

    override fun onLinkStateEvent(event: LinkStateEvent?) {
        if (event == null) return
        // On a same-uid login failure, the link info is logged first, then its state, user id and
        // reason are reset to 0, "" and 0, and task 2 is posted instead of the normal state
        // handling.
        if (service.rtmClient.linkInfo.isSameUidLoginFailure) {
            logRtmError(service,
                RtmConstants.RtmLinkState.getEnum(service.rtmClient.linkInfo.linkState).toString(),
                service.rtmClient.linkInfo.userId,
                service.rtmClient.linkInfo.changeReason)
            service.rtmClient.linkInfo.linkState = 0
            service.rtmClient.linkInfo.userId = ""
            service.rtmClient.linkInfo.changeReason = 0
            service.mainHandler.post(LiveStreamRunnable(service, 2))
        } else onLinkStateChanged(service, event)
    }

    override fun onTokenPrivilegeWillExpire(channelName: String) = Unit

    override fun onPresenceEvent(presenceEvent: PresenceEvent) {
        super.onPresenceEvent(presenceEvent)
        when (presenceEvent.eventType) {
            RtmConstants.RtmPresenceEventType.REMOTE_JOIN -> {
                if (service.streamInfo.isBattleFirst()) {
                    // A join with no publisher id is ignored.
                    val id = presenceEvent.publisherId ?: return
                    // Matches an invitation whose numeric user id, as text, equals the publisher
                    // id and whose rank is -2. For example, userIdNumeric 42 with rank -2 matches
                    // publisher "42".
                    val message = service.invitations.firstOrNull {
                        "${it.userIdNumeric}" == id && it.rank == -2
                    }
                    // Only joiners without such an invitation raise both view counts, are queued
                    // with true and get a "hello" signal.
                    if (message == null) {
                        service.streamInfo.viewCount++
                        service.streamInfo.sessionViewCount++
                        queueMessage(service, id, true)
                        service.sendSignal("hello", id)
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onLockEvent(rtmLockEvent: LockEvent?) = Unit

    override fun onStorageEvent(rtmStorageEvent: StorageEvent) = Unit

    override fun onConnectionStateChanged(
        channelName: String,
        state: RtmConstants.RtmConnectionState,
        reason: RtmConstants.RtmConnectionChangeReason,
    ) = Unit
}
