/*
 * Handles clicks on the battle host screen's dialogs. One kind dismisses the dialog and asks the
 * fragment to retry. The other dismisses it, tells the live-stream service that the host quit, and
 * swaps the screen back to a fresh LiveStreamHostFragment.
 */
package co.renletia.c2live.livestream1.battle

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment

/**
 * Dialog click listener for the battle host screen. [kind]:
 *  - [KIND_RETRY_SEAT] → retryBattle()
 *  - any other kind → dismiss, send the quit to the service and return to the host screen
 */
class BattleDialogClickListener2(
    private val kind: Int,
    private val fragment: LiveStreamBattleHostFragment
) : DialogInterface.OnClickListener {
    companion object {
        const val KIND_RETRY_SEAT = 0
        const val KIND_QUIT_BATTLE = 1
    }
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // There is no isHostDestroyed check on this path, so retryBattle() runs on every
            // click.
            KIND_RETRY_SEAT -> { dialog?.dismiss()
                fragment.retryBattle()
                return }
            else -> {
                dialog?.dismiss()
                if (fragment.isHostDestroyed()) return
                val svc = fragment.getLiveStreamService()
                // The quit goes out before the fragment swap, so it is sent even when the swap
                // below is skipped or fails. With no service, nothing is sent.
                svc?.sendBattleQuit()
                try {
                    val activity = fragment.mContext
                    if (activity is LiveStreamActivity) {
                        val ft = fragment.parentFragmentManager.beginTransaction()
                        val mBundle = Bundle()
                        val fm: Fragment = LiveStreamHostFragment()
                        fm.arguments = mBundle
                        // Replaces whatever sits in root_layout with a host fragment that carries
                        // an empty Bundle. Any exception is only printed, which leaves the battle
                        // screen in place.
                        ft.replace(R.id.root_layout, fm, "LiveStream/Host_").commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
    }

}
