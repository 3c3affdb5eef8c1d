package events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.BaseApp

/**
 * Tells the rest of the app that a live stream's state changed: a local broadcast
 * "broadcast_live_stream" carrying the stream, which the stream lists listen to.
 */
object LiveStreamEvents {
    const val ACTION = "broadcast_live_stream"

    @JvmStatic
    fun updateStreamInfo(info: LiveStreamInfo) {
        try {
            val intent = Intent(ACTION).putExtra("data", info).putExtra("data_should_update", true)
            LocalBroadcastManager.getInstance(BaseApp.instance).sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun notifyStreamChanged(info: LiveStreamInfo) = updateStreamInfo(info)
}
