/*
 * Reports failed live-stream requests through the activity's global error dialog. Successful
 * replies cause no action for either kind.
 */
package co.renletia.c2live.livestream1

import app.listeners.ResponseCallback
import org.json.JSONObject

class LiveStreamResponseHandler(private val activity: LiveStreamActivity, private val kind: Int) : ResponseCallback {

    override fun onError(response: Any?, errorCode: Int, errorMsg: String) {
        when (kind) {
            // Kind 0 always shows the error dialog.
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
