/*
 * Passes the stored Void value to the caller's callback to report a successful publish. A null
 * callback makes running the block a no-op.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperSendMessageInternalOnSuccessClosure1x1x1(
    private val callback: ResultCallback<Void>?,
    private val aVoid: Void?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback?.onSuccess(aVoid)
    }
}
