/*
 * Runs a deferred host-screen action chosen by kind. Kind 0 reveals a panel, kind 1 toggles a
 * cross-channel relay slot, kind 2 ends the session with a violation message, and any other kind
 * starts a relay. code holds the panel number, the relay slot or the violation category. Kinds 0
 * to 2 return early when the fragment is unavailable.
 */
package co.renletia.c2live.livestream1.host

import android.content.Context
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity
import app.callbacks.SessionManager

class HostReportRunnable(val fragment: LiveStreamHostFragment, val code: Int, val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			0 -> {
				if (fragment.isUnavailable()) return
				when (code) {
					// Codes 1, 2 and 3 show the left, center and right panels; any other code
					// changes nothing.
					1 -> fragment.binding!!.leftPanel.root.visibility = View.VISIBLE
					2 -> fragment.binding!!.centerPanel.root.visibility = View.VISIBLE
					3 -> fragment.binding!!.rightPanel.root.visibility = View.VISIBLE
				}
				return
			}

			1 -> {
				if (fragment.isUnavailable()) return
				val pair = fragment.streamInfo.crossChannelMediaRelay.mapChannelMediaRelayInfo[code]
				val state = pair?.value
				// No relay info for this slot yet: start a new relay
				if (state == null) {
					fragment.startRelay(code)
				} else {
					// An existing slot is stopped when active and retried otherwise. Only this
					// path refreshes the overall relay state afterwards.
					if (state.isActive()) {
						fragment.stopRelay(code)
					} else {
						fragment.retryRelay(code)
					}
					fragment.updateRelayState(fragment.streamInfo.crossChannelMediaRelay.state)
				}
				return
			}

			2 -> {
				if (fragment.isUnavailable()) return
				// Returns without clearing busy when the fragment's context is not a
				// LiveStreamActivity.
				val context = fragment.context as? LiveStreamActivity ?: return
				fragment.setBusy(false)

				// Code 0 means a deactivated account. Codes 8 to 14 map to category strings, and
				// any other nonzero code keeps "Unknown Category". Code 14 gets the one-hour ban
				// wording; the other codes get the reported wording.
				val violationReason = if (code != 0) {
					var reason = "Unknown Category"
					if (code == 14) {
						when (code) {
							8 -> reason = context.getString(2131952725)
							9 -> reason = context.getString(2131952721)
							10 -> reason = context.getString(2131952722)
							11 -> reason = context.getString(2131952720)
							12 -> reason = context.getString(2131952719)
							13 -> reason = context.getString(2131952724)
							14 -> reason = context.getString(2131952723)
						}
						reason = "You have violated our streaming code of conduct and have been banned from streaming from 1 hour. Violation reason: " + reason
					} else {
						when (code) {
							8 -> reason = context.getString(2131952725)
							9 -> reason = context.getString(2131952721)
							10 -> reason = context.getString(2131952722)
							11 -> reason = context.getString(2131952720)
							12 -> reason = context.getString(2131952719)
							13 -> reason = context.getString(2131952724)
							14 -> reason = context.getString(2131952723)
						}
						reason = "Your account has been reported for " + reason + "."
					}
					reason
				} else {
					"Your account has been deactivated for violating our terms of use. For more info, please visit videohub.example/terms"
				}

				// The session is cleared, then the message screen is shown, and only then is the
				// host dismissed.
				SessionManager.clearSession(context)
				SessionManager.showMessageScreen(fragment.activity as Context, violationReason)
				fragment.dismissHost()
				return
			}

			else -> {
				// Unlike the other kinds, this path does not check isUnavailable first.
				fragment.startRelay(code)
				return
			}
		}
	}
}
