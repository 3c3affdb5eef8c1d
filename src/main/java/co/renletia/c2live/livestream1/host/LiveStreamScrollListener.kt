/*
 * Keeps the host fragment's scroll state current while its list scrolls, and hides the bubble hint
 * once scrolling stops at the latest items.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener for the host's list
 */
class LiveStreamScrollListener(
    val fragment: LiveStreamHostFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // State is updated again on idle, so isScrolledToLatest reflects the final position
            // before the hint check.
            LiveStreamHostFragment.updateScrollState(fragment)
            val binding = fragment.binding!!
            if (binding.bubbleHint.visibility == View.VISIBLE && fragment.isScrolledToLatest) {
                fragment.hideBubbleHint()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Runs on every scroll delta, so updateScrollState is called many times during one
        // gesture.
        LiveStreamHostFragment.updateScrollState(fragment)
    }
}
