package handlers

import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import app.listeners.ResultListener

/**
 * Shows the profile banner of a clicked user once the previous banner slid out
 * (kind 4 = user banner of the live stream activity).
 */
class BannerClickTask(
    private val kind: Int,
    private val activity: LiveStreamActivity,
    private val info: LiveStreamInfo?,
    private val chatObject: LiveChatStreamObject?,
    private val callback: ResultListener?
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.showBanner(info, chatObject, callback)
    }
}
