package co.renletia.c2live.features.more.detail

import app.api.ResultCallback2
import app.profilephoto.ResponseHandler
import app.ui.RefreshListener

import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager

class RefreshCallback2(val owner: FollowerListFragment) : RefreshListener,
    ResultCallback2 {

    override fun onFileSelected(it: String) {

        val fragment: BaseFragment = this.owner
        if (fragment.isHostDestroyed()) {
            return
        }
        val context = fragment.context
        val listener = ResponseHandler(fragment, 28)
        FileManager.downloadFile(
            context,
            it,
            listener
        )
    }

    override fun onRefresh() {
        val fragment = this.owner
        fragment.refreshRequested = true

        fragment.reloadList()
    }
}
