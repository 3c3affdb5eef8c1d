package co.renletia.c2live.features.more.detail

import callback.ActionCallback
import co.renletia.c2live.msb.FileManager.FileManager
import listeners.PathCallback

// mode is passed on unchanged to the result callback
class FileSelectCallback( val owner: FollowerListFragment, val successCallback: ActionCallback, val failureCallback: ActionCallback, val mode: Int) : PathCallback {
    override fun onPathSelected(fullPath: String) {
        when (mode)
        {
            0-> {
                if (!owner.isValid())
                {
                    FileManager.handleResponse(owner.context, fullPath, ResultCallback2(successCallback, failureCallback, 0))
                }            }
            else -> {
                if (!owner.isValid())
                {
                    FileManager.handleResponse(owner.context, fullPath, ResultCallback2(successCallback, failureCallback, 1))
                } }
        }

    }
}
