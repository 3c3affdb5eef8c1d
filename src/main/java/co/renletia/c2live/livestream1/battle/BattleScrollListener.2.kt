package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that resets the auto-hide timer and, once scrolling stops,
 * hides the visible battle banner when auto-hide is enabled.
 */
class BattleScrollListener(
    private val fragment: LiveStreamBattleHostFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.resetAutoHideTimer()
            if (fragment.binding!!.bubbleText.getVisibility() == View.VISIBLE && fragment.autoHideEnabled) {
                fragment.hideBattleBanner()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.resetAutoHideTimer()
    }
}
