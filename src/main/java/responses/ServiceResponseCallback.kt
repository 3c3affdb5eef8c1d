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
        FileManager.handleResponse(service, response, callback)
    }
}
