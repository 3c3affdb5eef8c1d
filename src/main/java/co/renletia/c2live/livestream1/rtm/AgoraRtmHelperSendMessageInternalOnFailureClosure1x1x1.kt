/*
 * Passes a publish failure's error info to the caller's callback. A null callback makes running
 * the block a no-op.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CoroutineScope

class AgoraRtmHelperSendMessageInternalOnFailureClosure1x1x1(
    private val callback: ResultCallback<Void>?,
    private val errorInfo: ErrorInfo?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback?.onFailure(errorInfo)
    }
}
