/*
 * Receives results from the battle gift panel. Codes 0 and 2 show an error dialog from an (Int,
 * String) pair through a shared DialogManager, which is created on first use. Code 1 shows or
 * hides the header overlay only while the host is alive. Any other code toggles the overlay
 * without that check.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.core.content.ContextCompat
import co.renletia.c2live.R
import app.ui.DialogManager

class BattleUiCallback(val type: Int, val liveStreamBattleFragment: LiveStreamBattleFragment) : app.listeners.ResultListener {
    override fun onResult(result: Any?) {
        when (type) {
            0, 2 -> {
                // A result that is not a Pair throws ClassCastException; the element types are not
                // checked until first and second are used.
                @Suppress("UNCHECKED_CAST")
                val pair = result as Pair<Int, String>
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance as DialogManager
                dialogManager.showErrorCode(liveStreamBattleFragment.context!!, pair.first, pair.second)
            }
            1 -> {
                val showOverlay = result as Boolean?
                if (!liveStreamBattleFragment.isHostDestroyed()) {
                    if (showOverlay!!) {
                        liveStreamBattleFragment.binding!!.headerView.overlay.visibility = View.VISIBLE
                        liveStreamBattleFragment.binding!!.headerView.overlay.setBackgroundColor(ContextCompat.getColor(liveStreamBattleFragment.context!!, R.color.white_transparent))
                    } else {
                        liveStreamBattleFragment.binding!!.headerView.overlay.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Other codes cast directly to non-null Boolean, so a null result throws here.
                val showOverlay = result as Boolean
                if (showOverlay) {
                    liveStreamBattleFragment.binding!!.headerView.overlay.visibility = View.VISIBLE
                    liveStreamBattleFragment.binding!!.headerView.overlay.setBackgroundColor(ContextCompat.getColor(liveStreamBattleFragment.context!!, R.color.white_transparent))
                } else {
                    liveStreamBattleFragment.binding!!.headerView.overlay.visibility = View.GONE
                }
            }
        }
    }
}
