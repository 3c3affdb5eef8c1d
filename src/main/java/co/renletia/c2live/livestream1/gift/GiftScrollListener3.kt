/*
 * Keeps the page-dot adapter in step with a horizontally scrolled list and moves the fragment's
 * giftList one page in the scroll direction. The dot selection follows the first visible item of
 * the scrolled view. The scaling, centre and focus values come from giftList's own visible range.
 */
package co.renletia.c2live.livestream1.gift

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GiftScrollListener3(val owner: LiveStreamGiftFragment2) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, scrollX: Int, scrollY: Int) {
        super.onScrolled(recyclerView, scrollX, scrollY)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var position = layoutManager.findFirstVisibleItemPosition()
        owner.dotsAdapter.selectedPosition = position
        owner.dotsAdapter.notifyDataSetChanged()

        val giftsLayoutManager = (owner.getBinding()!!.content.giftList.layoutManager as LinearLayoutManager)
        val adapter = owner.dotsAdapter
        // The dots are scaled only while the gift list shows its first item, and the adapter is
        // redrawn only when that state changes.
        val shouldScale = giftsLayoutManager.findFirstVisibleItemPosition() == 0
        if (adapter.getAllScaled() != shouldScale) {
            adapter.setAllScaled(shouldScale)
            adapter.notifyDataSetChanged()
        }
        // Step one page in the scroll direction, staying within the page range
        if (scrollX > 0 && position < adapter.getPageCount() - 1) {
            position++
        } else if (scrollX < 0 && position > 0) {
            position--
        }
        // For example, with 4 pages, a first visible item of 3 and scrollX 5, the position stays 3
        // and is scrolled to. A first visible item of -1 with no step skips the scroll.
        if (position >= 0 && position < adapter.getPageCount()) {
            owner.getBinding()!!.content.giftList.smoothScrollToPosition(position)
        }
        val firstVisible = giftsLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = giftsLayoutManager.findLastVisibleItemPosition()
        if (firstVisible != -1 && lastVisible != -1) {
            adapter.setCenterPosition(firstVisible)
            adapter.setFocusIndex(lastVisible)
            adapter.notifyDataSetChanged()
        }
    }
}
