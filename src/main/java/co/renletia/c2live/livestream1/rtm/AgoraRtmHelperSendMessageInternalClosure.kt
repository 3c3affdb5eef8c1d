/*
 * Publishes the message to the named channel through the helper's RTM client and wraps the
 * caller's callback in a PublishResultCallback.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.PublishOptions
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperSendMessageInternalClosure(
    private val helper: RtmHelper,
    private val channelName: String,
    private val message: String?,
    private val options: PublishOptions,
    private val callback: ResultCallback<Void>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When rtmClient is null, nothing is published and the callback is never called.
        helper.rtmClient?.publish(
            channelName,
            message,
            options,
            PublishResultCallback(helper, callback, 1)
        )
    }
}
