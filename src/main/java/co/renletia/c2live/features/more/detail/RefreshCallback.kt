package co.renletia.c2live.features.more.detail

import app.api.ResultCallback2
import app.profilephoto.ResponseHandler
import app.ui.RefreshListener
import co.renletia.c2live.msb.FileManager

class RefreshCallback(private val owner: FollowingListFragment) : ResultCallback2, RefreshListener {

    override fun onUploadResult(message: String) {
        if (owner.isHostDestroyed()) return

        val context = owner.hostContext
        val handler = ResponseHandler(owner, 29)

        FileManager.processResponse(context, message, handler)
    }

    override fun onRefresh() {
        owner.refreshing = true
        owner.reload()
    }
}
