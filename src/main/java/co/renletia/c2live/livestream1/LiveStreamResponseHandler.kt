package co.renletia.c2live.livestream1

import network.ResponseCallback
import org.json.JSONObject

class LiveStreamResponseHandler(private val kind: Int, private val activity: LiveStreamActivity) : ResponseCallback {

    override fun onError(response: Any?, errorCode: Int, errorMsg: String) {
        when (kind) {
            0 -> {
                val json0 = response as JSONObject?
                LiveStreamActivity.showGlobalDialog(activity, errorCode, errorMsg)
            }
            else -> {
                val json = response as JSONObject?
                if (!activity.isFinishedOrDestroyed()) {
                    LiveStreamActivity.showGlobalDialog(activity, errorCode, errorMsg)
                }
            }
        }
    }

    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                val json = response as JSONObject?
            }
            else -> {
                val json0 = response as JSONObject?
            }
        }
    }
}
