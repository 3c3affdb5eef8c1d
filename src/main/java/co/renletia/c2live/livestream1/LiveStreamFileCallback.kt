package co.renletia.c2live.livestream1

import callback.ResultCallback2
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager

class LiveStreamFileCallback(
    val mode: Int,
    val host: LiveStreamActivity,
    val streamInfo: LiveStreamInfo,
    val logTag: String
) : ResultCallback2 {

    override fun onPathResolved(path: String) {
        when (mode) {
            0 -> FileManager.uploadFile(host.context, path, ModeratorResponseHandler(0, host, streamInfo, logTag))
            else -> FileManager.uploadFile(host.context, path, ModeratorResponseHandler(1, host, streamInfo, logTag))
        }
    }
}
