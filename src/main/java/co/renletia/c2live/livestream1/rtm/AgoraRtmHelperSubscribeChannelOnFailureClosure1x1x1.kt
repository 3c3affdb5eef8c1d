package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread end of a failed subscribe: the channel stays unsubscribed and the caller hears the error.
 */
class AgoraRtmHelperSubscribeChannelOnFailureClosure1x1x1(
    private val callback: ResultCallback<Void>?,
    private val errorInfo: ErrorInfo?,
    private val subscription: ChannelSubscription
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        subscription.subscribed = false
        callback?.onFailure(errorInfo)
    }
}
