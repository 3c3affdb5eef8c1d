/*
 * Takes the link string delivered to this ResultCallback2 and passes it to
 * FileManager.handleResponse, together with a StreamActionCallback for the same activity and info.
 * That callback gets 0 when mode is 0 and 1 for any other mode, and both activity and info must be
 * non-null.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2

class LiveStreamUploadCallback : ResultCallback2 {
    constructor(activity: LiveStreamActivity?, info: LiveStreamInfo?, mode: Int) {
        this.activity = activity
        this.info = info
        this.mode = mode
    }

    val activity: LiveStreamActivity?
    val info: LiveStreamInfo?
    val mode: Int

    override fun onResponse(link: String) {
        when (mode) {
            0 -> FileManager.handleResponse(activity!!, link, StreamActionCallback(activity!!, info!!, 0))
            else -> FileManager.handleResponse(activity!!, link, StreamActionCallback(activity!!, info!!, 1))
        }
    }
}
