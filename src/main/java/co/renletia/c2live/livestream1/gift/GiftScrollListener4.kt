/*
 * Keeps a page-indicator list in step with a snapping gift pager: when a scroll settles it records
 * the snapped page on the adapter, then scrolls the dot list to the adapter's initialPage.
 */
package co.renletia.c2live.livestream1.gift

import androidx.recyclerview.widget.RecyclerView

class GiftScrollListener4(val adapter: GiftPagerAdapter) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val dotRecyclerView = adapter.dotRecyclerView
        // Only the idle state acts; drags and flings are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = recyclerView.layoutManager
            val snapView = layoutManager?.let { adapter.snapHelper.findSnapView(it) }
            var mPosition = RecyclerView.NO_POSITION
            if (layoutManager != null && snapView != null) {
                mPosition = layoutManager.getPosition(snapView)
            }
            adapter.selectedPage = mPosition
            // No layout manager or snap view leaves NO_POSITION, which becomes page 0.
            if (adapter.selectedPage == RecyclerView.NO_POSITION) {
                adapter.selectedPage = 0
            }

            // In the special view, a hidden stored page is restored once and the flag cleared;
            // initialPage itself is not updated here.
            if (adapter.initialPage > 0 && adapter.isPageHidden && adapter.viewType == adapter.specialViewType) {
                dotRecyclerView.smoothScrollToPosition(adapter.initialPage)
                adapter.isPageHidden = false
            } else if (adapter.viewType == adapter.giftViewType
                && !adapter.isPageHidden
            ) {
                adapter.initialPage = adapter.selectedPage
                adapter.onGiftPositionChangedListener.onPosition(adapter.initialPage)
            }
            dotRecyclerView.smoothScrollToPosition(adapter.initialPage)
        }
    }
}
