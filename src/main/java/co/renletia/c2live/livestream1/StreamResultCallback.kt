/*
 * Routes an Agora RTM call result back into LiveStreamService according to action. On success,
 * actions 0 and 2 post LiveStreamRunnable 6 or 7 onto mainHandler, and action 4 chains a getMember
 * query whose answer returns through action 3. Action 6 stores the online count as viewers, 1
 * prepares the battle and joins RTC, 5 archives a chat entry and shows the battle, and 7 and 8
 * join RTC, ping and post the gift queue. Unlisted actions delegate to a LiveStreamResultCallback
 * passed as target. target must have the type each action casts to, or the cast throws.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.profile.model.Profile
import io.agora.rtm.ErrorInfo
import io.agora.rtm.GetOnlineUsersResult
import io.agora.rtm.ResultCallback

class StreamResultCallback(

    val target: Any,

    val action: Int

) : ResultCallback<Any?> {

    override fun onSuccess(response: Any?) {
        when (action) {
            0 -> {

                val service = target as LiveStreamService
                service.mainHandler.post(LiveStreamRunnable(service, 6))
            }
            2 -> {

                val service = target as LiveStreamService
                service.mainHandler.post(LiveStreamRunnable(service, 7))
            }
            4 -> {

                val service = target as LiveStreamService
                val rtmClient = service.rtmClient
                val guestID = service.streamInfo.publisher.userIdNumeric.toString()
                // The query's answer arrives in action 3, which hands it to the battle listener's
                // setMuted.
                val temp = StreamResultCallback(service, 3)

                rtmClient.getMember("LiveStream", guestID, temp)
            }
            6 -> {

                val result = response as GetOnlineUsersResult?
                val service = target as LiveStreamService
                if (result != null) {
                    val userStateList = result.userStateList
                    val count = userStateList?.size ?: 0
                    // The list size is reduced by one: five entries give viewers = 4.
                    service.streamInfo.viewers = count - 1
                }
                // The viewer count is sent whether or not a result arrived, and a failure of
                // action 6 sends it too.
                LiveStreamService.sendViewerCount(service)
            }
            1 -> {

                val service = target as LiveStreamService
                LiveStreamService.sendChallengeHello(service)
                LiveStreamService.prepareBattleChannel(service)

                service.joinRtcChannel()
            }
            3 -> {

                // The non-null cast throws if the response is null.
                val online = response as Boolean
                val listener = (target as LiveStreamService).battleListener
                listener?.setMuted(online)
            }
            5 -> {

                val service = target as LiveStreamService

                // chat source: 3 for the challenger's channel, 4 for the challengee's, 0 otherwise
                var channelID = 0
                val channel = service.streamInfo.publisher.channelName

                val battleInfo = service.streamInfo.battle
                if (battleInfo.inBattle) {
                    channelID = if (channel == battleInfo.hostProfile.channelName) {
                        3

                    } else if (channel == battleInfo.guestProfile.channelName) {
                        4

                    } else {
                        0
                    }
                }

                val chatObject = LiveChatStreamObject()
                chatObject.fromProfile(service.profile, channelID)
                service.archivedMessages.add(chatObject)

                val info = service.streamInfo
                // guest is cleared and guestBoxProfile replaced with a fresh Profile before
                // showBattle runs.
                info.guest = false
                info.guestBoxProfile = Profile()

                val listener = service.battleListener
                listener?.showBattle()

                LiveStreamService.scheduleRetry(service)
            }
            7 -> {

                val service = target as LiveStreamService

                service.joinRtcChannel()

                LiveStreamService.sendPing(service)

                service.delayHandler.post(service.giftQueue)
            }
            8 -> {

                val service = target as LiveStreamService

                service.joinRtcChannel()

                LiveStreamService.sendPing(service)

                service.delayHandler.post(service.giftQueue)
            }
            else -> {

                (target as LiveStreamResultCallback).onSuccess(response as Void?)
            }
        }
    }

    override fun onFailure(error: ErrorInfo?) {
        when (action) {
            0 -> {

                LiveStreamService.postRtmError(target as LiveStreamService, error)
            }
            2 -> {

                LiveStreamService.postRtmError(target as LiveStreamService, error)
            }
            4 -> {

                LiveStreamService.postRtmError(target as LiveStreamService, error)
            }
            6 -> {
                LiveStreamService.sendViewerCount(target as LiveStreamService)
            }
            1 -> {

                LiveStreamService.postRtmError(target as LiveStreamService, error)
            }
            // Failures of actions 3 and 5 are ignored.
            3 -> {

            }
            5 -> {

            }
            7 -> {
                val service = target as LiveStreamService
                // Actions 7 and 8 report failure through RtmErrorRunnable mode 1 posted on
                // mainHandler, while actions 0, 1, 2 and 4 use postRtmError.
                service.mainHandler.post(RtmErrorRunnable(error, service, 1))
            }
            8 -> {
                val service = target as LiveStreamService
                service.mainHandler.post(RtmErrorRunnable(error, service, 1))
            }
            else -> {
                (target as LiveStreamResultCallback).onFailure(error)
            }
        }
    }
}
