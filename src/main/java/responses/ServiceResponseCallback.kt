package responses

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * A live-stream service request's raw reply: parsed and handed to [callback].
 * Kind 10: live_stream_battle/join for [payload] (the accepted invitation); the host's join handler answers.
 */
class ServiceResponseCallback(
    val service: LiveStreamService,
    val kind: Int,
    val payload: Any?,
    val callback: ResponseCallback?,
) : ResultCallback2 {
    override fun onResponse(response: String?) {
        // live_stream_battle/join: ApiCallback's join case keeps the battle and joins its channel, then answers [callback].
        FileManager.handleResponse(service, response, if (kind == 10) app.callbacks.ApiCallback(service, 4, payload, callback) else callback)
    }
}
