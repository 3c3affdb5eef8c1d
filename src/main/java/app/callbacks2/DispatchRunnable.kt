/*
 * Runs one of several deferred UI actions, picked by an integer kind, on an untyped target and
 * payload that each branch casts to the types it needs. The constructors only store the four
 * fields, and run() does all the work. A caller must pair each kind with matching target and
 * payload types, or the casts throw ClassCastException. The branches end a stream on the main
 * activity, react to a moderation code with a logout, follow a streamer from a list row, forward a
 * toast to a service listener, and update the host's three slots and relay bindings. Every branch
 * that shows a dialog lazily creates the shared DialogManager first.
 */
package app.callbacks2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiRequest
import app.callbacks.MiscUtils
import app.callbacks.SessionManager
import app.gift.model.RelayActiveState
import app.gift.model.RelayPendingState
import app.gift.model.SlotClosedState
import app.gift.model.SlotOpenState
import app.gift.model.SpotlightState
import app.leaderboard.LeaderboardCallback
import app.leaderboard.LiveStreamAdapter
import app.leaderboard.LiveStreamClickCallback
import app.leaderboard.LiveStreamViewHolder
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.ChannelMediaRelayInfo
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import app.gift.model.SlotUiState

class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run(). Only 0, 1, 2, 8, 9 and 10 are handled; any other value makes
     * run() do nothing.
     */
    @JvmField val kind: Int
    /**
     * The object acted on in most branches. In kind 10 it holds the relay info instead, and the
     * fragment travels in payload.
     */
    @JvmField val target: Any?
    @JvmField val payload: Any?
    @JvmField val intArg: Int

    // ─── constructors ─────────────────────────────────────────────────────────

    constructor(intArg: Int, target: MainActivity, payload: MainActivityCallbacks) {
        this.kind   = 1
        this.intArg = intArg
        this.target = target
        this.payload = payload
    }

    /**
     * The caller supplies kind here and must give target and payload the types that branch casts
     * to.
     */
    constructor(target: Any?, intArg: Int, payload: Any?, kind: Int) {
        this.kind   = kind
        this.intArg = intArg
        this.target = target
        this.payload = payload
    }

    /**
     * Stores the same four fields as the constructor above and differs from it only in parameter
     * order.
     */
    constructor(target: Any?, payload: Any?, intArg: Int, kind: Int) {
        this.kind    = kind
        this.target  = target
        this.payload = payload
        this.intArg  = intArg
    }

    // ─── run ──────────────────────────────────────────────────────────────────

    public override fun run() {
        when (kind) {

            // ── 0: MainActivity – hide PiP, end stream, optionally show the error ──
            0 -> {
                val activity = target as MainActivity
                val message  = payload as String
                activity.findPipFragment()?.hidePip()
                UserSession.getInstance().liveStreamActive = false
                activity.stopLiveStream()
                // The message dialog appears only while the app is in the foreground and never
                // when intArg is 6208. In those cases the stream still ends without a dialog.
                if (BaseApp.instance.isInForeground && intArg != 6208) {
                    // Creates the shared DialogManager on first use. The same check is repeated
                    // before every dialog in this class.
                    if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                    val dialogs = DialogManager.instance as DialogManager
                    dialogs.showMessage(activity, message)
                }
            }

            // ── 1: MainActivity – handle violation / ban ───────────────────────
            1 -> {
                val activity  = target as MainActivity
                val callbacks = payload as MainActivityCallbacks

                // Code 0 only resets the rank. The stream keeps running and no logout happens.
                if (intArg == 0) {
                    callbacks.setRank(0)
                } else {
                    activity.stopLiveStream()

                    // Codes 8 to 14 map to string resources. Any other non-zero code, for example
                    // 3, still leads to a logout, with the text "Unknown Category".
                    val violation = when (intArg) {
                        8    -> activity.getString(R.string.nudity_and_obscenity)
                        9    -> activity.getString(R.string.minor_protection)
                        10   -> activity.getString(R.string.rapid_shouting_fire_call)
                        11   -> activity.getString(R.string.illegal_immigration)
                        12   -> activity.getString(R.string.illegal_weapons)
                        13   -> activity.getString(R.string.fake_news)
                        14   -> activity.getString(R.string.drugs)
                        else -> "Unknown Category"
                    }

                    // Only code 14 gets the one-hour ban wording. For example, code 9 yields "Your
                    // account has been reported for " followed by the minor_protection string and
                    // ".".
                    val message = if (intArg == 14) {
                        MiscUtils.concatTwo(
                            "You have violated our streaming code of conduct and have been banned from streaming for 1 hour. Violation reason: ",
                            violation
                        )
                    } else {
                        MiscUtils.concatThree(
                            "Your account has been reported for ",
                            violation,
                            "."
                        )
                    }

                    // Every non-zero code ends here, whatever its category: logout, then the
                    // message screen, then finish() on the activity.
                    SessionManager.logout(activity)
                    SessionManager.showMessageScreen(activity, message)
                    activity.finish()
                }
            }

            // ── 2: LiveStreamAdapter – follow the row's streamer ──────────────
            2 -> {
                val holder  = target as LiveStreamViewHolder
                val adapter = payload as LiveStreamAdapter

                (holder.binding.container as ConstraintLayout).visibility = View.INVISIBLE

                // intArg is the adapter position, and an out-of-range position throws here. The
                // container was already hidden, so it stays hidden whenever this branch stops
                // early or shows a dialog.
                val stream = adapter.items[intArg] as LiveStreamInfo
                // Returns without further action when the adapter has no current context.
                val ctx    = adapter.currentContext() ?: return

                // Built before the checks but triggered only when the follow goes ahead.
                val callback = LiveStreamClickCallback(0, adapter, holder)

                // The checks run in order: no network, then isBlocking, then isBlocked. The first
                // match shows a dialog and skips the follow. showBlockedMessage gets true for
                // isBlocking and false for isBlocked.
                if (!CommonUtils.isNetworkAvailable()) {
                    if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                    val dialogs = DialogManager.instance as DialogManager
                    dialogs.showConnectionError(ctx.requireContext())

                } else if (stream.publisher.user.isBlocking) {
                    if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                    val dialogs = DialogManager.instance as DialogManager
                    dialogs.showBlockedMessage(ctx.requireContext(), true)

                } else if (stream.publisher.user.isBlocked) {
                    if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                    val dialogs = DialogManager.instance as DialogManager
                    dialogs.showBlockedMessage(ctx.requireContext(), false)

                } else {
                    // Updates the local model before the request is sent: following becomes 1 and
                    // followers rises by one, for example from 41 to 42. LeaderboardCallback with
                    // argument 1 handles the response.
                    stream.following = 1
                    stream.followers++
                    callback.trigger()
                    ApiRequest(ctx.context).followLiveUser(
                        stream.publisher.user.userId,
                        LeaderboardCallback(ctx, 1)
                    )
                }
            }

            // ── 8: LiveStreamService – forward a message to its listener ──────
            8 -> {
                val service = target  as LiveStreamService
                val resId   = intArg
                val msg     = payload as String
                // intArg is passed on as a resource id. Nothing happens when the service has no
                // battleListener.
                service.battleListener?.showToast(resId, msg)
            }

            // ── 9: LiveStreamHostFragment – update slot UI ────────────────────
            9 -> {
                val host    = target  as LiveStreamHostFragment
                val uiState = payload as SlotUiState

                // All slot work is skipped once the host reports it is destroyed.
                if (!host.isHostDestroyed()) {
                    val index = intArg
                    // Index values 1 to 3 name the three boxes, and any other value maps to NONE.
                    // With NONE the gift panel is never closed, but the branches below still
                    // receive the raw index.
                    val slotEnum = when (index) {
                        1    -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_1
                        2    -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_2
                        3    -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_3
                        else -> LiveStreamBaseFragment.GiftPanelOpenForBox.NONE
                    }

                    // The gift panel closes only when it is open for this same slot and the new
                    // state is not a relay state. For example, with the panel on BOX_2, index 2
                    // with SlotClosedState closes it, while RelayActiveState leaves it open.
                    if (slotEnum != LiveStreamBaseFragment.GiftPanelOpenForBox.NONE
                        && host.openGiftPanelBox == slotEnum
                        && uiState != RelayActiveState
                        && uiState != RelayPendingState
                    ) {
                        host.closeGiftPanel()
                    }

                    when {
                        // Only the hosting role renders slots directly. Co-hosting and pending
                        // hand the state to updateSlotState, and in any other role nothing
                        // changes.
                        host.hostViewModel().relayManager.isHosting() -> {
                            val profile = host.userProfile
                            when (uiState) {
                                SpotlightState   -> host.showSpotlight(index)
                                SlotClosedState  -> host.showSlotClosed(index)
                                SlotOpenState    -> host.showSlotOpen(index)
                                RelayPendingState -> {
                                    // relays is read by slot index. A missing pair falls back to
                                    // the spotlight view instead of a pending view.
                                    val pair = host.hostViewModel().relayManager.relays[index]
                                        as ChannelMediaRelayPair?
                                    if (pair == null) {
                                        host.showSpotlight(index)
                                    } else {
                                        val relayInfo = pair.relayInfo
                                        host.showRelayPending(index)
                                        // Only another user's relay is bound to the slot, never
                                        // the current profile. A pending relay gets setSlotAudio
                                        // true, an active one false.
                                        if (relayInfo.profile.user.userId != profile.user.userId) {
                                            host.setSlotAudio(index, true)
                                            host.bindRelayUser(index, relayInfo.uid)
                                        }
                                    }
                                }
                                RelayActiveState -> {
                                    val pair = host.hostViewModel().relayManager.relays[index]
                                        as ChannelMediaRelayPair?
                                    if (pair == null) {
                                        host.showSpotlight(index)
                                    } else {
                                        val relayInfo = pair.relayInfo
                                        host.showRelayActive(index)
                                        if (relayInfo.profile.user.userId != profile.user.userId) {
                                            host.setSlotAudio(index, false)
                                            host.bindRelayUser(index, relayInfo.uid)
                                        }
                                    }
                                }
                                else -> {
                                    // Any other state resets the slot and hides the matching
                                    // panel. binding!! throws if the view binding is already null.
                                    // An index outside 1 to 3 hides no panel, but refreshSlots
                                    // still runs.
                                    host.resetSlot(index)
                                    when (index) {
                                        1 -> host.binding!!.leftPanel.root.visibility   = View.GONE
                                        2 -> host.binding!!.centerPanel.root.visibility = View.GONE
                                        3 -> host.binding!!.rightPanel.root.visibility  = View.GONE
                                    }
                                    host.refreshSlots()
                                }
                            }
                        }
                        host.hostViewModel().relayManager.isCoHosting() -> host.updateSlotState(index, uiState)
                        host.hostViewModel().relayManager.isPending() -> host.updateSlotState(index, uiState)
                    }
                }
            }

            // ── 10: LiveStreamHostFragment – update channel-relay state ───────
            10 -> {
                // This kind swaps the usual roles: target carries the relay info and payload the
                // fragment.
                val relay = target  as ChannelMediaRelayInfo
                val host  = payload as LiveStreamHostFragment

                // The host's own relay is ignored. For any other user, the slot at intArg gets its
                // audio flag from isActive() and is bound to the relay's uid.
                if (relay.profile.user.userId != host.userProfile.user.userId) {
                    val isActive = relay.isActive()
                    val index = intArg
                    host.setSlotAudio(index, isActive)
                    host.bindRelayUser(index, relay.uid)
                }
            }

        }
    }
}
