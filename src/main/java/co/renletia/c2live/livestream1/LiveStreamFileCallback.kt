/*
 * Passes a file path received through ResultCallback2 to FileManager.handleResponse, together with
 * a ModeratorResponseHandler built from this callback's host, stream info and tag; mode 0 gives
 * the handler mode 0, and every other mode gives it 1.
 */
package co.renletia.c2live.livestream1

import app.api.ResultCallback2
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager

class LiveStreamFileCallback(
    val mode: Int,
    val host: LiveStreamActivity,
    val streamInfo: LiveStreamInfo,
    val logTag: String
) : ResultCallback2 {

    override fun onResponse(path: String) {
        when (mode) {
            0 -> FileManager.handleResponse(host, path, ModeratorResponseHandler(0, host, streamInfo, logTag))
            else -> FileManager.handleResponse(host, path, ModeratorResponseHandler(1, host, streamInfo, logTag))
        }
    }
}
