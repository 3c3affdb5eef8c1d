/*
 * Implements infinite scrolling for FollowingListFragment. When a downward scroll reaches the
 * bottom, it asks for the next page, starting from the pointer of the last item. Nothing is
 * requested while the list is empty, while a pull refresh is running, while a load is in flight,
 * or after the last page.
 */
package co.renletia.c2live.features.more.detail

import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(private val fragment: FollowingListFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Ignores upward movement and zero-distance callbacks, such as the dy of 0 sent after
        // layout changes.
        if (dy < 1) return

        // With a positive dy this is false only once the list cannot move further down.
        if (!recyclerView.canScrollVertically(dy)) {
            if (fragment.items.isNotEmpty()) {
                if (!fragment.isPullRefreshing) {
                    val dataCenter = fragment.dataCenter
                    if (!dataCenter.isLoading && !dataCenter.isLastPage) {
                        val stream = fragment.items.last()
                        FollowingListFragment.loadMore(
                            fragment, stream.pointer)
                    }
                }
            }
        }
    }
}
