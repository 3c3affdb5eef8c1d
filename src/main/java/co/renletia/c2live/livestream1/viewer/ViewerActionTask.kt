/*
 * Runs one deferred action on the viewer fragment, chosen by tag, with code as that action's
 * argument. Depending on the tag, code is an account status code, a relay channel key, an item id
 * or a bottom sheet slot. Tag 0 ends the session and shows a message screen. Tag 1 starts, updates
 * or resumes a channel media relay depending on its state. Tag 4 and any higher tag reset an item
 * and show an OK dialog through the shared DialogManager instance, which is created on first use.
 */
package co.renletia.c2live.livestream1.viewer

import android.content.Context
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity
import session.SessionUtils
import app.ui.DialogManager as GlobalDialogs

class ViewerActionTask(val fragment: LiveStreamViewerFragment, val code: Int, val tag: Int) : Runnable {

    override fun run() {
        when (tag) {
            0 -> fragment.run {
                // A task that runs after the view is gone, or while the fragment is already
                // leaving, does nothing.
                if (!isViewDestroyed() && !isLeaving) {
                    if (context is LiveStreamActivity) {
                        setPlaying(false)
                        // Code 0 means deactivation. Codes 8 to 14 pick a reason string, and any
                        // other nonzero code uses "Unknown Category". For example, code 9 gives
                        // "Your account has been reported for " followed by that reason, while
                        // code 14 uses the ban text instead.
                        val msg = if (code != 0) {
                            val reason = when (code) {
                                8 -> requireContext().getString(2131952725)
                                9 -> requireContext().getString(2131952721)
                                10 -> requireContext().getString(2131952722)
                                11 -> requireContext().getString(2131952720)
                                12 -> requireContext().getString(2131952719)
                                13 -> requireContext().getString(2131952724)
                                14 -> requireContext().getString(2131952723)
                                else -> "Unknown Category"
                            }
                            if (code == 14) {
                                "You have violated our streaming code of conduct and have been banned from streaming from 1 hour. " +
                                    "Violation reason: $reason"
                            } else {
                                "Your account has been reported for $reason."
                            }
                        } else {
                            "Your account has been deactivated for violating our terms of use. For more info, please visit live.example/terms"
                        }

                        // The session is cleared before the message screen is shown and the stream
                        // is left.
                        SessionUtils.clearSession(context)
                        SessionUtils.showMessageScreen(activity as Context, msg)
                        leaveStream()
                    }
                }
            }
            1 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    // Looks up the relay pair stored under code and takes its first element.
                    val relay = getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo[code]?.first
                    // With no relay for this key, a new one is started. An active relay is
                    // updated, and an inactive one is resumed.
                    if (relay == null) {
                        startRelay(code)
                    } else {
                        if (relay.isActive()) {
                            updateRelay(code)
                        } else {
                            resumeRelay(code)
                        }
                    }
                }
            }
            2 -> (this.fragment as LiveStreamViewerFragment).handleItem(code)
            3 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    when (code) {
                        // Codes 1, 2 and 3 show the left, center and right sheet. Any other code
                        // changes nothing.
                        1 -> binding.bottomSheetLeft.root.visibility = View.VISIBLE
                        2 -> binding.bottomSheetCenter.root.visibility = View.VISIBLE
                        3 -> binding.bottomSheetRight.root.visibility = View.VISIBLE
                    }
                }
            }
            4 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    resetItem(code)
                    // The shared dialog manager is created on first use and reused afterwards.
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showOkDialog(requireContext(),
                            getString(2131952062),
                            getString(2131952061))
                }
            }
            else -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    resetItem(code)
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showOkDialog(requireContext(),
                            getString(2131952062),
                            getString(2131952061))
                }
            }
        }
    }
}
