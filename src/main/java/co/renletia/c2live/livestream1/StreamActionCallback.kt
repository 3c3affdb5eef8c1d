package co.renletia.c2live.livestream1

import api.ResponseCallback
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import org.json.JSONObject
import views.GlobalDialogs

class StreamActionCallback(

    val activity: LiveStreamActivity,

    val streamInfo: LiveStreamInfo,

    val message: Int

) : ResponseCallback<JSONObject?> {

    override fun onSuccess(response: JSONObject?) {
        when (message) {
            0 -> {
                if (activity.streamInfo.isBattleFirst || activity.streamInfo.isBattleOpponent) {
                    activity.service?.updateStreamInfo(streamInfo)
                }
            }
            else -> activity.service?.updateStreamInfo(streamInfo)
        }
    }

    override fun onResponse(response: JSONObject?, status: Int, message: String) {
        when (this@StreamActionCallback.message) {
            0 -> {
                if (activity.context is LiveStreamActivity) {
                    if (status == 4306) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showMessage(activity.context, "This user has already been banned")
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
                    dialogs.showMessage(activity.context, "This user has already been banned")
                } else {
                    LiveStreamActivity.showGlobalDialog(activity, status, message)
                }
            }
        }
    }
}
