package co.renletia.c2live.features.more.detail

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import callback.ActionCallback
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Reply to a follow ([mode] 0) or unfollow (1) of [userId] made from the followers list:
 * on success [onSuccess] runs and the change is broadcast ("action_follow_status_change");
 * on failure [onFailure] runs and the error is shown.
 */
class FollowResultCallback(
    private val fragment: FollowerListFragment,
    private val onSuccess: ActionCallback,
    private val onFailure: ActionCallback,
    private val mode: Int,
    private val userId: String = ""
) : ResultCallback2 {

    override fun onResponse(response: String) {
        val context = fragment.context ?: return
        FileManager.handleResponse(context, response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                onSuccess.invoke()
                if (userId.isNotEmpty()) {
                    val intent = Intent("action_follow_status_change")
                    intent.putExtra("user_id", userId)
                    intent.putExtra("is_following", if (mode == 0) 1 else 0)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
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
