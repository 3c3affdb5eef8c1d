package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Chat-list scroll listener of the battle screens (one class for both copies of the first commit).
 * Viewer battle ([battleInstance]): keeps "scrolled to latest" up to date and shows the share button
 * once the list rests at the bottom. Host battle ([hostFragment]): restarts the banner auto-hide timer
 * and, once scrolling stops, hides the visible battle banner when auto-hide is on.
 */
class BattleScrollListener private constructor(
    val battleInstance: LiveStreamBattleFragment?,
    private val hostFragment: LiveStreamBattleHostFragment?,
) : RecyclerView.OnScrollListener() {

    constructor(battleInstance: LiveStreamBattleFragment) : this(battleInstance, null)

    constructor(fragment: LiveStreamBattleHostFragment) : this(null, fragment)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val battleInstance = battleInstance
        if (battleInstance != null) {
            if (newState == 0) {
                LiveStreamBattleFragment.updateChatScrollState(battleInstance)
                if (battleInstance.binding!!.replyBubble.visibility == View.VISIBLE && battleInstance.autoScroll) {
                    battleInstance.showShareButton()
                }
            }
            return
        }
        val fragment = hostFragment!!
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.resetAutoHideTimer()
            if (fragment.binding!!.bubbleText.getVisibility() == View.VISIBLE && fragment.autoHideEnabled) {
                fragment.hideBattleBanner()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val battleInstance = battleInstance
        if (battleInstance != null) {
            LiveStreamBattleFragment.updateChatScrollState(battleInstance)
        } else {
            val fragment = hostFragment!!
            fragment.resetAutoHideTimer()
        }
    }
}
