/*
 * Turns one click into one of several screen actions, picking the action by the integer kind and
 * casting target to the type that action needs. Kinds 0, 6 and 7 press back on an activity. Kinds
 * 1 and 2 report the clicked row to the adapter's listener. Kind 3 may open a photo menu, and kind
 * 4 sends a ban result from a menu. Every other kind, 5 included, works on the battle host
 * fragment's comment list.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import app.livestream.banner.LiveStreamBannerMenuFragment2
import interests.InterestAdapter.Holder as InterestHeaderHolder
import interests.InterestSearchAdapter.Holder as InterestItemHolder
import app.profilephoto.AddPhotoViewHolder
import co.renletia.c2live.features.entry.SignUpActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyGenderActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyLocationActivity
import co.renletia.c2live.livestream1.battle.BattleHostActionTask
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment

/**
 * The pair of target and kind must match: a target of the wrong type throws ClassCastException
 * only when the view is clicked, not when the listener is built.
 */
class ClickHandler2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as SignUpActivity).onBackPressedDispatcher.onBackPressed()
            1 -> {
                val holder = target as InterestHeaderHolder
                val pos = holder.bindingAdapterPosition
                val listener = holder.adapter.listener
                // A position of -1 means the holder is no longer bound to a row, so the click is
                // dropped rather than reported for a row that has gone.
                if (listener != null && pos > -1) listener.onResult(pos)
            }
            2 -> {
                val holder = target as InterestItemHolder
                val pos = holder.bindingAdapterPosition
                val listener = holder.adapter.listener
                if (listener != null && pos > -1) listener.onResult(pos)
            }
            3 -> {
                val holder = target as AddPhotoViewHolder
                val adapter = holder.adapter
                // A tap does nothing while the adapter is in selection mode, and it also does
                // nothing if no activity is attached.
                if (!adapter.selectionMode) {
                    val activity = adapter.activity
                    if (activity != null) activity.showPhotoMenu()
                }
            }
            4 -> {
                val menu = target as LiveStreamBannerMenuFragment2
                val bundle = Bundle()
                bundle.putString("data_type", "Menu/Ban")
                // The result carries the fragment's current blocked state, not the opposite of it.
                bundle.putBoolean("data_bool", menu.isBlocked)
                menu.sendModMenuResult(bundle)
            }
            6 -> (target as AccountPrivacyGenderActivity).onBackPressedDispatcher.onBackPressed()
            7 -> (target as AccountPrivacyLocationActivity).onBackPressedDispatcher.onBackPressed()
            else -> {
                // This branch catches every kind not listed above, so any such kind must be paired
                // with a battle host fragment.
                val battle = target as LiveStreamBattleHostFragment
                // A list scrolled far down jumps back to row 15 first; for example, a first
                // visible row of 40 becomes 15, while a first visible row of 10 stays put.
                if (battle.layoutManager.findFirstVisibleItemPosition() > 15) {
                    battle.binding!!.commentList.scrollToPosition(15)
                }
                // The task is posted to run on the next animation frame, so it acts on the list
                // after that jump.
                battle.binding!!.commentList.postOnAnimation(BattleHostActionTask(12, battle))
                battle.updateScroll()
            }
        }
    }
}
