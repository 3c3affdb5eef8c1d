package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of a successful subscribe: records the channel as joined and tells the caller.
 */
class AgoraRtmHelperSubscribeChannelOnSuccessClosure1x1x1(
    private val helper: RtmHelper,
    private val subscription: ChannelSubscription,
    private val callback: ResultCallback<Void>?,
    private val response: Void?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        subscription.subscribed = true
        helper.pendingTasks.remove(subscription.channelName)
        helper.joinedChannels.add(subscription.channelName)
        helper.channelListeners[subscription.channelName] = callback
        callback?.onSuccess(response)
    }
}
