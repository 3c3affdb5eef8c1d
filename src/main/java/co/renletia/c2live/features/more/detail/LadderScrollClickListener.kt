/*
 * Handles a click on a VipLadderFragment view, but only while the fragment is not loading, loading
 * more, refreshing or busy and its footerContainer list is idle. Modes 0 and 1 stop any scroll and
 * load the next page. Any other mode brings the current user's row into view. If that user is not
 * in the loaded ladder, it returns to the top and reloads the first page.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LadderScrollClickListener(
    private val fragment: VipLadderFragment,
    private val mode: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // This guard prevents a second request from starting while one is pending or while
                // the list is still moving.
                if(!fragment.loading && !fragment.loadingMore && !fragment.refreshing && !fragment.busy &&
                    fragment.binding!!.footerContainer.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    fragment.binding!!.footerContainer.stopScroll()
                    fragment.loadMore()
                }
            }
            1 -> {
                if(!fragment.loading && !fragment.loadingMore && !fragment.refreshing && !fragment.busy &&
                    fragment.binding!!.footerContainer.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    fragment.binding!!.footerContainer.stopScroll()
                    fragment.loadMore()
                }
            }
            else -> {
                if(!fragment.loading && !fragment.loadingMore && !fragment.refreshing && !fragment.busy &&
                    fragment.binding!!.footerContainer.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    fragment.binding!!.footerContainer.stopScroll()

                    // A value of -1 means the current user is not among the loaded rows.
                    val myPosition = fragment.ladder.indexOfCurrentUser()
                    if(myPosition > -1)
                    {
                        // Example: the user is at 100 and the first fully visible row is 20, so
                        // delta is 80. That is more than 30, so a SmoothScrollTask is posted with
                        // 70 and 100.
                        val delta = myPosition - fragment.layoutManager.findFirstCompletelyVisibleItemPosition()
                        if(delta > 30) {
                            fragment.binding!!.footerContainer.post(SmoothScrollTask(fragment, myPosition - 30, myPosition, 0))
                        }
                        else if(delta >= -30) {
                            // When delta is between -30 and 30, the row is close enough for a
                            // direct ScrollToPositionTask.
                            fragment.binding!!.footerContainer.post(ScrollToPositionTask(fragment, myPosition))
                        }
                        else if(delta < -30) {
                            // Example: the user is at 10 and the first visible row is 60, so delta
                            // is -50. The task is posted with 40 and 10.
                            fragment.binding!!.footerContainer.post(SmoothScrollTask(fragment, myPosition + 30, myPosition, 1))
                        }
                    }
                    else {
                        // The list is moved to the top before loadFirstPage so the refilled list
                        // starts in view.
                        fragment.binding!!.footerContainer.scrollToPosition(0)
                        fragment.loadFirstPage()
                    }
                }
            }
        }
    }

}
