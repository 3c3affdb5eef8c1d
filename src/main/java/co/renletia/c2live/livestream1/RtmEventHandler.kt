/*
 * Receives RTM client callbacks for the live stream service and turns the ones it handles into
 * service actions. Message events on stream channels are wrapped in a MessageDispatchTask and
 * posted to the service's main handler, so dispatch runs on that handler's thread; other channel
 * types are dropped. Presence events matter only while the stream info reports isBattleFirst: a
 * remote join counts a view and greets the user, and a remote leave frees that user's guest slot.
 * Link events either report a stored same-uid login failure or pass through to the service.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.utility.CommonUtils
import io.agora.rtm.LinkStateEvent
import io.agora.rtm.LockEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.StorageEvent
import org.json.JSONException
import app.gift.model.EmptySlotState

class RtmEventHandler(
    val service: LiveStreamService,
) : RtmEventListener {

    override fun onConnectionStateChanged(
        channelName: String,
        state: RtmConstants.RtmConnectionState,
        reason: RtmConstants.RtmConnectionChangeReason,
    ) {
    }

    override fun onLinkStateEvent(event: LinkStateEvent?) {
        if (event == null) return

        // A stored link failure is reported once and then cleared.
        if (service.rtmClient.linkInfo.isSameUidLoginFailure) {
            val kicked = service.rtmClient.linkInfo

            LiveStreamService.logRtmError(
                service,
                RtmConstants.RtmLinkState.getEnum(kicked.linkState).toString(),
                kicked.userId,
                kicked.changeReason
            )
            kicked.apply {
                linkState = 0
                userId = ""
                changeReason = 0
            }

            // In this branch the event itself is not forwarded to onLinkStateChanged; only the
            // LiveStreamRunnable of kind 2 is posted to the main handler after the reset.
            service.mainHandler.post(LiveStreamRunnable(service, 2))
        } else {
            LiveStreamService.onLinkStateChanged(service, event)
        }
    }

    override fun onLockEvent(event: LockEvent?) {
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.getChannelType()) {
            RtmConstants.RtmChannelType.STREAM -> service.mainHandler.post(
                MessageDispatchTask(service, event, 0)
            )
            else -> {}
        }
    }

    @Throws(JSONException::class)
    override fun onPresenceEvent(event: PresenceEvent) {
        super.onPresenceEvent(event)
        when (event.getEventType()) {
            RtmConstants.RtmPresenceEventType.REMOTE_LEAVE -> {
                if (service.streamInfo.isBattleFirst()) {
                    // A leave with a null publisher id does nothing. The leaver is queued with
                    // false, while the join path queues with true.
                    event.getPublisherId()?.let { uid ->

                        LiveStreamService.queueMessage(service, uid, false)

                        val position = service.streamInfo.crossChannelMediaRelay.findIndexByNumericUserIdString(uid)

                        // Only positions 1 through 3 count as guest slots. Any other lookup
                        // result, such as 0, skips freeing the slot, resetting the avatar to
                        // EmptySlotState and sending the stop.
                        if (position in 1..3) {
                            service.streamInfo.crossChannelMediaRelay.setGuestVacant(position)

                            service.battleListener?.loadAvatar(
                                position,
                                EmptySlotState
                            )

                            val noopCallback = NoopResultCallback(6)

                            service.sendGuestBoxStop(
                                position,
                                CommonUtils.toInt(0, uid),
                                noopCallback
                            )
                        }
                    }
                }
            }
            RtmConstants.RtmPresenceEventType.REMOTE_JOIN -> {
                if (service.streamInfo.isBattleFirst()) {
                    event.getPublisherId()?.let { uid ->

                        val pendingRequest = service.invitations
                            .firstOrNull {
                                // A join matches a pending invitation when the invitation's
                                // numeric user id, as text, equals the publisher id and its rank
                                // is -2. For example, publisher "1052" with an invitation of
                                // userIdNumeric 1052 and rank -2 is skipped.
                                it.userIdNumeric.toString() == uid && it.rank == -2
                            }

                        if (pendingRequest == null) {
                            // Both view counters rise once per unmatched join, so a user who
                            // leaves and rejoins is counted again and sent another hello signal.
                            service.streamInfo.viewCount++
                            service.streamInfo.sessionViewCount++
                            LiveStreamService.queueMessage(service, uid, true)
                            service.sendSignal("hello", uid)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onStorageEvent(event: StorageEvent) {
    }

    override fun onTokenPrivilegeWillExpire(channelName: String) {
    }
}
