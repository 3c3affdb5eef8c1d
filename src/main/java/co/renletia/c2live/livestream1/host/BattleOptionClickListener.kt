/*
 * Makes the battle options a single choice that can also be cleared: clicking an unselected option
 * selects only it, and clicking the selected one leaves none selected. score serves as the flag, 1
 * for selected and 0 for not, and the FlowLayout child at each index is styled to match the cache
 * entry at the same index.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.views.BubbleTextView
import co.renletia.c2live.views.FlowLayout

class BattleOptionClickListener(
    val item: BattleInfo,
    val owner: HostFragment,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Read before the loop, because the loop also resets this item's score to 0.
        val shouldSelect = item.score != 1
        val cache: List<BattleInfo> = owner.invitationHolder.cache
        val count = cache.size

        // deselect every option
        for (i in 0 until count) {
            cache[i].score = 0
            val child = (owner.binding!!.actionButton as FlowLayout).getChildAt(i)
            owner.styleOption(child as BubbleTextView, false)
        }

        // select the clicked option unless it was already selected
        if (shouldSelect) {
            item.score = 1
            val child = (owner.binding!!.actionButton as FlowLayout).getChildAt(position)
            owner.styleOption(child as BubbleTextView, true)
        }
        owner.onSelectionChanged(shouldSelect)
    }
}
