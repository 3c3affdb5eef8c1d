/*
 * Connects pull-to-refresh and response handling for FollowingListFragment. A refresh marks the
 * fragment as pull-refreshing and reloads it. Each response is passed to FileManager along with an
 * item handler.
 */
package co.renletia.c2live.features.more.detail

import app.api.ResultCallback2
import app.profilephoto.ItemViewHolder
import app.ui.RefreshListener
import co.renletia.c2live.msb.FileManager.FileManager

class RefreshCallback(private val owner: FollowingListFragment) : ResultCallback2, RefreshListener {

    override fun onResponse(message: String) {
        // Responses that arrive after the host is destroyed are dropped.
        if (owner.isHostDestroyed()) return

        val context = owner.hostContext
        val handler = ItemViewHolder(owner, 29)

        FileManager.handleResponse(context, message, handler)
    }

    override fun onRefresh() {
        // The flag is set before reloading, so LoadMoreScrollListener does not request more pages
        // during the refresh.
        owner.isPullRefreshing = true
        owner.reload()
    }
}
