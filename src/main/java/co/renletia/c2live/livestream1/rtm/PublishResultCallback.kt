package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Result of a publish made on the IO dispatcher: handed back to the caller's callback on the main
 * thread (kind 0 = peer message, 1 = channel message).
 */
class PublishResultCallback(
    private val helper: RtmHelper,
    private val callback: ResultCallback<Void>?,
    private val kind: Int
) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        if (kind == 0) {
            helper.launchOnMain(AgoraRtmHelperSendPeerMessageInternalOnSuccessClosure1x1x1(callback, responseInfo))
        } else {
            helper.launchOnMain(AgoraRtmHelperSendMessageInternalOnSuccessClosure1x1x1(callback, responseInfo))
        }
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        if (kind == 0) {
            helper.launchOnMain(AgoraRtmHelperSendPeerMessageInternalOnFailureClosure1x1x1(callback, errorInfo))
        } else {
            helper.launchOnMain(AgoraRtmHelperSendMessageInternalOnFailureClosure1x1x1(callback, errorInfo))
        }
    }
}
