/*
 * Turns a click on the battle host screen into battle setup. A click first lets a hosting
 * LiveStreamActivity hide its banners. Otherwise, when the bottom button mode is not DEFAULT, it
 * prepares the battle, hides both side panels, shows cancel and enables battle.
 */
package co.renletia.c2live.livestream1.battle

import android.content.Context
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity

class BattleHostFragmentClickListener(@JvmField val fragment: LiveStreamBattleHostFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            val context: Context? = fragment.fragmentContext
            if (context is LiveStreamActivity) {
                // A true result means this click was used to hide banners, so none of the battle
                // steps run.
                if (context.hideBanners()) {
                    return
                }
            }

            if (fragment.bottomButtonBattleMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                LiveStreamBattleHostFragment.prepareBattle(fragment)
                fragment.hideLeftPanel(true)
                fragment.hideRightPanel(true)
                fragment.showCancelButton()
                fragment.enableBattle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
