/*
 * Forwards a picked file path to FileManager.handleResponse together with the success and failure
 * callbacks, but drops the path when the owning fragment's host is already destroyed.
 */
package co.renletia.c2live.features.more.detail

import callback.ActionCallback
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2 as PathCallback

// mode is passed on unchanged to the result callback
class FileSelectCallback( val owner: FollowerListFragment, val successCallback: ActionCallback, val failureCallback: ActionCallback, val mode: Int) : PathCallback {
    override fun onResponse(fullPath: String) {
        // Mode 0 is forwarded as 0, and every other mode, for example 5, is forwarded as 1.
        when (mode)
        {
            0-> {
                if (!owner.isHostDestroyed())
                {
                    FileManager.handleResponse(owner.context, fullPath, ResultCallback2(successCallback, failureCallback, 0))
                }            }
            else -> {
                if (!owner.isHostDestroyed())
                {
                    FileManager.handleResponse(owner.context, fullPath, ResultCallback2(successCallback, failureCallback, 1))
                } }
        }

    }
}
