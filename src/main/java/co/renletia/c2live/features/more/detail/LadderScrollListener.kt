package co.renletia.c2live.features.more.detail

import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest

/**
 * Pages the VIP ladder while it scrolls: near the end it asks vip/list for the entries after the
 * last one ("after"), near the start for the entries before the first one ("before"), using the
 * entries' pointers and the ladder's list id, unless the ladder says that end is reached.
 */
class LadderScrollListener(private val fragment: VipLadderFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val fragment = fragment
        if (fragment.initialLoad || fragment.loading || fragment.loadingMore || fragment.reloading) {
            return
        }
        val users = fragment.ladder.users
        if (users.isEmpty()) {
            return
        }
        val layoutManager = fragment.layoutManager
        if (dy > 0 && fragment.ladder.lastPage != 1) {
            val last = layoutManager.findLastVisibleItemPosition()
            if (last >= users.size - 10) {
                fragment.loadingMore = true
                ApiRequest(fragment.context).listVip(
                    0, users[users.size - 1].pointer, fragment.ladder.listId,
                    fragment.pageSize, fragment.afterKey, LadderCallback(fragment, 2)
                )
            }
        } else if (dy < 0 && fragment.ladder.firstPage != 1) {
            val first = layoutManager.findFirstVisibleItemPosition()
            if (first in 0..9) {
                fragment.loadingMore = true
                ApiRequest(fragment.context).listVip(
                    0, users[0].pointer, fragment.ladder.listId,
                    fragment.pageSize, fragment.beforeKey, LadderCallback(fragment, 3)
                )
            }
        }
    }
}
