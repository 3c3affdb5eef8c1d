/*
 * Runs deferred work for the battle host fragment in one of two modes, picked by which constructor
 * is used. Mode 1 refreshes the count texts for the host whose id matches. Mode 0 marks the stream
 * ended and then shows an end message or finishes the battle. The fragment is nullable but
 * dereferenced with !!, so it must be non-null when run is called.
 */
package co.renletia.c2live.livestream1.battle

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.utility.CommonUtils
import events.LiveStreamEvents
import app.ui.DialogManager

class BattleHostRunnable : Runnable {
    private var mode = 0
    // Dialog message in mode 0, user id in mode 1
    private var userId: String? = null
    private var fragment: LiveStreamBattleHostFragment? = null

    /**
     * Fragment-first argument order selects mode 0; here userId carries the dialog text.
     */
    constructor(fragment: LiveStreamBattleHostFragment?, userId: String?) {
        mode = 0
        this.fragment = fragment
        this.userId = userId
    }

    /**
     * User-id-first argument order selects mode 1.
     */
    constructor(userId: String?, fragment: LiveStreamBattleHostFragment?) {
        mode = 1
        this.fragment = fragment
        this.userId = userId
    }

    override fun run() {
        when (mode) {
            // The first host is checked before the second, and if neither id matches nothing
            // changes. Both texts come from CommonUtils.formatCountLong, with gems widened to
            // Long.
            1 -> if (userId == fragment!!.firstHostProfile().user.userId) {
                fragment!!.binding!!.dateText.text =
                    CommonUtils.formatCountLong(fragment!!.firstHostProfile().lastUpdated)
                fragment!!.binding!!.statusText.text =
                    CommonUtils.formatCountLong(fragment!!.firstHostProfile().gems.toLong())
            } else if (userId == fragment!!.secondHostProfile().user.userId) {
                fragment!!.binding!!.subtitleText.text =
                    CommonUtils.formatCountLong(fragment!!.secondHostProfile().lastUpdated)
                fragment!!.binding!!.bioText.text =
                    CommonUtils.formatCountLong(fragment!!.secondHostProfile().gems.toLong())
            }
            0 -> {
                // Nothing happens once the fragment reports closed. Otherwise live is set to 0,
                // and the stream goes to LiveStreamEvents and the gift store before
                // updateLiveState(false) runs.
                if (!fragment!!.isClosed()) {
                    val stream = fragment!!.getStreamInfo()
                    stream.live = 0
                    fragment!!.myProfile.streamer = true
                    fragment!!.myProfile.live = false
                    LiveStreamEvents.notifyStreamChanged(stream)
                    LiveStreamBaseFragment.getGiftStore().updateStream(stream)
                    fragment!!.updateLiveState(false)
                    // showEndDialog chooses between showing userId as the message, handled by
                    // BattleHostDialogClickListener code 1, and calling finishBattle at once.
                    if (fragment!!.showEndDialog) {
                        if (DialogManager.instance == null) {
                            DialogManager.instance = DialogManager()
                        }
                        (DialogManager.instance as DialogManager).showMessage(
                            fragment!!.requireContext(),
                            userId,
                            BattleHostDialogClickListener(1, fragment)
                        )
                    } else {
                        fragment!!.finishBattle()
                    }
                }
            }
        }
    }
}
