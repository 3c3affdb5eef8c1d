/*
 * Drives the pager dots from scroll events. The scrolled list's first visible position becomes the
 * selected dot, while the full-layout list supplies isAtStart and the visible range. Each event
 * also moves the full-layout list one page in the direction of the scroll.
 */
package co.renletia.c2live.livestream1.gift

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the gift pager dots in sync with the gift list while it scrolls and moves the list to the next page.
 */
class GiftScrollListener(
    private val fragment: LiveStreamGiftFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val pagedLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        var focusedPageIndex = pagedLayoutManager.findFirstVisibleItemPosition()
        fragment.dotsAdapter.selectedPosition = focusedPageIndex
        fragment.dotsAdapter.notifyDataSetChanged()

        val itemLayoutManager = fragment.binding.fullLayout.recycler.layoutManager as LinearLayoutManager
        val isFirstGiftVisible = itemLayoutManager.findFirstVisibleItemPosition() == 0
        if (fragment.dotsAdapter.isAtStart != isFirstGiftVisible) {
            fragment.dotsAdapter.isAtStart = isFirstGiftVisible
            fragment.dotsAdapter.notifyDataSetChanged()
        }

        // This steps one page with the scroll direction, bounded by pageCount. With 3 pages and
        // index 1, dx > 0 gives 2, while index 2 stays at 2. An index of NO_POSITION (-1) with dx
        // > 0 becomes 0.
        if (dx > 0 && focusedPageIndex < fragment.dotsAdapter.pageCount - 1) {
            focusedPageIndex++
        } else if (dx < 0 && focusedPageIndex > 0) {
            focusedPageIndex--
        }

        // This keeps -1 and indexes at or beyond pageCount out of smoothScrollToPosition.
        if (focusedPageIndex >= 0 && focusedPageIndex < fragment.dotsAdapter.pageCount) {
            fragment.binding.fullLayout.recycler.smoothScrollToPosition(focusedPageIndex)
        }

        val firstVisible = itemLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = itemLayoutManager.findLastVisibleItemPosition()
        // The range is stored only when both ends exist, so an empty or not-yet-laid-out list
        // keeps the previous range.
        if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
            fragment.dotsAdapter.firstVisibleItem = firstVisible
            fragment.dotsAdapter.lastVisibleItem = lastVisible
            fragment.dotsAdapter.notifyDataSetChanged()
        }
    }
}
