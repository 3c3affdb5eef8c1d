/*
 * Handles taps for two listener variants chosen by actionType. Type 0 moves the host fragment's
 * list back toward its latest items and hides the bubble hint. Any other type clears every battle
 * option's score and bubble selection on a HostFragment. Each branch casts the fragment to a
 * concrete class, so the actionType must match the fragment passed in, or the cast throws.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.views.BubbleTextView
import co.renletia.c2live.views.FlowLayout

/**
 * Click listeners for buttons
 */
class ClickActionListener(
    val fragment: LiveStreamBaseFragment,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                val host = fragment as LiveStreamHostFragment
                // The list jumps to 15 only when the first visible item is past it. For example, a
                // first visible position of 40 jumps to 15, while 10 stays where it is.
                if (host.layoutManager.findFirstVisibleItemPosition() > 15) {
                    host.binding!!.recyclerView.scrollToPosition(15)
                }
                // HostFragmentTask (code 18) runs on the next animation frame, after any jump
                // above has been applied.
                host.binding!!.recyclerView.postOnAnimation(HostFragmentTask(host, 18))
                host.hideBubbleHint()
            }

            else -> {
                val guest = fragment as HostFragment
                guest.adapterOpponents.selectedPosition = -1
                val list = guest.battleOptions
                val size = (list.cache as ArrayList<*>).size
                // Resets each cached BattleInfo score and unselects the bubble at the same index.
                // The FlowLayout must hold at least as many children as the cache has entries.
                for (i in 0 until size) {
                    ((list.cache as ArrayList<*>)[i] as BattleInfo).score = 0
                    val item = (guest.binding!!.actionButton as FlowLayout).getChildAt(i) as BubbleTextView
                    guest.setBubbleSelected(item, false)
                }
                guest.updateSelectionState(false)
                guest.updateSelectedCount(0)
            }
        }
    }
}
