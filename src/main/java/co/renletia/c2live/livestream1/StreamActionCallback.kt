/*
 * Handles the reply to a stream action request made from LiveStreamActivity. On success with
 * message 0, the held stream info is pushed into the activity's service only when the activity's
 * own info reports battle-first or battle-opponent; any other message pushes it unconditionally.
 * On error, status 4306 shows a fixed already-banned text through the shared DialogManager, which
 * is created on first use. Other statuses go to LiveStreamActivity.showGlobalDialog.
 */
package co.renletia.c2live.livestream1

import app.listeners.ResponseCallback
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import org.json.JSONObject
import app.ui.DialogManager as GlobalDialogs

class StreamActionCallback(

    val activity: LiveStreamActivity,

    val streamInfo: LiveStreamInfo,

    val message: Int

) : ResponseCallback {

    override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
        when (message) {
            0 -> {
                if (activity.getLiveStreamInfo().isBattleFirst() || activity.getLiveStreamInfo().isBattleOpponent()) {
                    activity.liveStreamService?.updateStreamInfo(streamInfo)
                }
            }
            else -> activity.liveStreamService?.updateStreamInfo(streamInfo)
        }
    }

    override fun onError(raw: Any?, status: Int, message: String) { val response = raw as JSONObject?
        when (this@StreamActionCallback.message) {
            0 -> {
                // For message 0 nothing is shown unless activity.host is a LiveStreamActivity.
                if (activity.host is LiveStreamActivity) {
                    if (status == 4306) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showMessage(activity.host, "This user has already been banned")
                    } else {
                        LiveStreamActivity.showGlobalDialog(activity, status, message)
                    }
                }
            }
            else -> {
                if (status == 4306) {
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    val dialogs = GlobalDialogs.instance as GlobalDialogs
                    dialogs.showMessage(activity.host, "This user has already been banned")
                } else {
                    LiveStreamActivity.showGlobalDialog(activity, status, message)
                }
            }
        }
    }
}
