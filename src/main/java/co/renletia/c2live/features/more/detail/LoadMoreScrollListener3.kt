/*
 * Adds infinite scrolling to the follower list. When a downward scroll reaches the bottom, it asks
 * the fragment for the next page, keyed by the pointer of the last loaded profile. It skips the
 * request while a pull-refresh or a load is running, or after the last page.
 */
package co.renletia.c2live.features.more.detail

import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener3(val blockedContactsFragment: FollowerListFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dy < 1 drops upward and zero scrolls; canScrollVertically(dy) being true means more rows
        // remain below, so only a scroll that hits the bottom goes on.
        if (dy < 1 || recyclerView.canScrollVertically(dy)) {
            return
        }
        if (blockedContactsFragment.profiles.isNotEmpty() && !blockedContactsFragment.isPullRefreshing) {
            if (blockedContactsFragment.dataCenter.isLoading || blockedContactsFragment.dataCenter.isLastPage) {
                return
            }
            blockedContactsFragment.loadMore(blockedContactsFragment.profiles.last().pointer)
        }
    }
}
