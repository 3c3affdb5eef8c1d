package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BattleScrollListener(val battleInstance: LiveStreamBattleFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == 0) {
            LiveStreamBattleFragment.updateChatScrollState(battleInstance)
            if (battleInstance.binding!!.replyBubble.visibility == View.VISIBLE && battleInstance.autoScroll) {
                battleInstance.showShareButton()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        LiveStreamBattleFragment.updateChatScrollState(battleInstance)
    }
}
