/*
 * Receives the results of asynchronous RTM calls for the live stream service and turns each one
 * into follow-up work. The kind fixed at construction chooses both the reaction and how target is
 * cast. For kinds 0 to 4 it is a channel tag string, and for other kinds an
 * InvitationSendCallback. Most results are posted to the service's main handler, and the
 * invitation kinds pass the outcome on to the callback.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.more.detail.DetailRunnable
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class LiveStreamResultCallback(
    private val service: LiveStreamService,
    private val target: Any?,
    private val kind: Int
) : ResultCallback<Void> {

    override fun onFailure(errorInfo: ErrorInfo?) {
        when (kind) {
            // Kinds 0 to 3 share one error path, and kind 4 ignores failures.
            0, 1, 2, 3 -> LiveStreamService.postRtmError(service, errorInfo)
            4 -> {}
            else -> {
                val handler = service.mainHandler
                val invitationCallback = target as InvitationSendCallback
                handler.post(DetailRunnable(7, invitationCallback, errorInfo))
            }
        }
    }

    override fun onSuccess(result: Void?) {
        when (kind) {
            // The StreamTask code is not the kind itself. Kind 0 posts 1, kind 1 posts 0, kind 2
            // posts 4 and kind 3 posts 3.
            0 -> {
                val handler = service.mainHandler
                val channelTag = target as String
                handler.post(StreamTask(service, channelTag, 1))
            }
            1 -> {
                val handler = service.mainHandler
                val channelTag = target as String
                handler.post(StreamTask(service, channelTag, 0))
            }
            2 -> {
                val handler = service.mainHandler
                val channelTag = target as String
                handler.post(StreamTask(service, channelTag, 4))
            }
            3 -> {
                val handler = service.mainHandler
                val channelTag = target as String
                handler.post(StreamTask(service, channelTag, 3))
            }
            4 -> {
                // Kind 4 sends battle info directly, without posting to the main handler, and only
                // while a battle is running.
                if (service.streamInfo.battle.inBattle) {
                    val channelTag = target as String
                    val info = service.buildBattleInfo(channelTag).toString()
                    val msgData = service.streamInfo.getChannelName()
                    LiveStreamService.sendMessage(service, msgData, channelTag, info, null, 24)
                }
            }
            else -> {
                val handler = service.mainHandler
                val invitationCallback = target as InvitationSendCallback
                handler.post(DetailRunnable(6, invitationCallback, result))
            }
        }
    }
}
