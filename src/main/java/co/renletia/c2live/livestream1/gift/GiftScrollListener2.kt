/*
 * When the gift pager comes to rest, finds the snapped page through the adapter's PagerSnapHelper.
 * It stores that page as both selectedPosition and currentPage and reports it to
 * onPositionChangedListener. It then scrolls the page-dot list to the same index.
 */
package co.renletia.c2live.livestream1.gift

import androidx.recyclerview.widget.RecyclerView

class GiftScrollListener2(val adapter: GiftAdapter2) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Acts only once scrolling has settled, so mid-swipe pages are never reported.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            var snapPosition = -1
            val layoutManager = recyclerView.layoutManager

            if (layoutManager != null) {
                val snapView = adapter.snapHelper.findSnapView(layoutManager)
                if (snapView != null) {
                    snapPosition = layoutManager.getPosition(snapView)
                }
            }

            adapter.selectedPosition = snapPosition

            // With no layout manager or no snap view, snapPosition stays -1, which equals
            // NO_POSITION, and page 0 is used instead.
            if (adapter.selectedPosition == RecyclerView.NO_POSITION) {
                adapter.selectedPosition = 0
            }

            adapter.currentPage = adapter.selectedPosition

            val listener = adapter.onPositionChangedListener
            val currentPage = adapter.currentPage
            listener.onPosition(currentPage)
            val recyclerView2  = adapter.dotRecyclerView
            // The dot list is scrolled by page index, so dot i stands for page i.
            recyclerView2.smoothScrollToPosition(adapter.currentPage)
        }
    }
}
