package co.renletia.c2live.livestream1.host

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import callback.ActionCallback
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * The follow ([mode] 0) / unfollow (1) reply of a top-gifter row: [onSuccess] or [onFailure] runs, and a
 * refused request shows the server's error while the screen is up.
 */
class ProfileActionCallback(
    private val fragment: LiveStreamTopGiftersFragment,
    private val onSuccess: ActionCallback,
    private val onFailure: ActionCallback,
    private val mode: Int,
) : ResultCallback2 {
    override fun onResponse(response: String?) {
        val context = fragment.context ?: return
        FileManager.handleResponse(context, response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                onSuccess.invoke()
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                onFailure.invoke()
                if (!fragment.isHostDestroyed()) {
                    DialogManager.instance.showErrorCode(context, errorCode, errorMsg)
                }
            }
        })
    }
}
