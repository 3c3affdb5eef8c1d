package co.renletia.c2live.livestream1.host

import callbacks.ResponseCallback
import dialogs.GlobalDialogs
import org.json.JSONObject

/**
 * API callback for stream description
 */
class StreamDescriptionCallback(
    val fragment: StreamDescriptionFragment,
    val title: String,
    val enabled: Boolean
) : ResponseCallback<JSONObject?> {

    override fun onFailure(response: JSONObject?, statusCode: Int, message: String?) {
        fragment.resetSubmitState()
        if (GlobalDialogs.instance == null) {
            GlobalDialogs.instance = GlobalDialogs()
        }
        GlobalDialogs.instance!!.showErrorCode(fragment.fragmentContext, statusCode, message)
    }

    override fun onSuccess(response: JSONObject?) {
        fragment.completeSubmit()
        fragment.onDescriptionSaved?.invoke(
            title,
            fragment.selectedOption,
            enabled,
            androidx.camera.core.processing.concurrent.b_2(2)
        )
    }
}
