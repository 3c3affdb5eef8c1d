/*
 * Serves a FollowerListFragment in two roles. As its pull-to-refresh listener it marks a pull
 * refresh in progress and reloads. As a string result callback it passes the response to
 * FileManager.handleResponse with an ItemViewHolder in mode 28.
 */
package co.renletia.c2live.features.more.detail

import app.api.ResultCallback2
import app.profilephoto.ItemViewHolder
import app.ui.RefreshListener

import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager

class RefreshCallback2(val owner: FollowerListFragment) : RefreshListener,
    ResultCallback2 {

    override fun onResponse(it: String) {

        val fragment: BaseFragment = this.owner
        // A response that arrives after the host is destroyed is dropped.
        if (fragment.isHostDestroyed()) {
            return
        }
        val context = fragment.context
        val listener = ItemViewHolder(fragment, 28)
        FileManager.handleResponse(
            context,
            it,
            listener
        )
    }

    override fun onRefresh() {
        val fragment = this.owner
        fragment.isPullRefreshing = true

        fragment.reload()
    }
}
