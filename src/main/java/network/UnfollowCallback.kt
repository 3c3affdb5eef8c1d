package network

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import callback.ActionCallback
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Reply to an unfollow made from the Following tab ([fragment]; [mode] 8): [onSuccess] or
 * [onFailure] runs; a failure is shown to the user.
 */
class UnfollowCallback(
    private val fragment: FollowingListFragment,
    private val mode: Int,
    private val onSuccess: ActionCallback,
    private val onFailure: ActionCallback
) : ResultCallback2, ResponseCallback {

    override fun onResponse(response: String?) {
        FileManager.handleResponse(fragment.context, response, this)
    }

    override fun onSuccess(data: Any?) {
        onSuccess.invoke()
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        onFailure.invoke()
        if (!fragment.isHostDestroyed()) {
            DialogManager.instance.showErrorCode(fragment.context, errorCode, errorMsg)
        }
    }
}
