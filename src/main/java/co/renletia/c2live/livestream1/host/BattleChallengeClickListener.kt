/*
 * Handles debounced clicks on a HostFragment, with the action chosen by mode. Mode 0 and mode 1
 * switch the owner's tab. Every other mode starts a challenge against the opponent selected in
 * owner.adapterOpponents. The challenge needs a selected position inside owner.opponents and a
 * battle whose score is 1; without both the click does nothing. The server's reply goes to a
 * RequestCallback with code 12, which also receives the chosen opponent and battle.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import callbacks.RequestCallback
import co.renletia.c2live.features.more.detail.DetailRunnable
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.livestream1.battle.BattleInfo
import app.callbacks.MiscUtils
import app.api.ApiClient
import app.api.ApiRequest

class BattleChallengeClickListener(private val owner: HostFragment, private val mode: Int) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        when (mode) {
            0 -> {
                // switchTab is called only when the requested tab differs from currentTab, so
                // clicking the tab already shown does nothing.
                if (owner.currentTab != 0) {
                    owner.switchTab(0)
                }
            }
            1 -> {
                val opponentsTab = owner.opponentsTab
                if (owner.currentTab != opponentsTab) {
                    owner.switchTab(opponentsTab)
                }
            }
            else -> {
                val opponents = owner.opponents
                val challengeAdapter = owner.adapterOpponents
                val pos = challengeAdapter.selectedPosition

                // A negative or out-of-range selectedPosition ends the click here, with no state
                // change and no request.
                if (pos >= 0 && pos < opponents.size) {
                    val battles = owner.battleState.battles as ArrayList<*>
                    // Only the first battle with score 1 is used; when none matches, indexOfFirst
                    // gives -1 and the guard below skips the challenge.
                    val indexOfLiveBattle = battles.indexOfFirst {
                        (it as BattleInfo).score == 1
                    }

                    // Marks the opponent as pending and asks the server whether it can be challenged
                    if (indexOfLiveBattle >= 0 && indexOfLiveBattle < battles.size) {
                        val opp = opponents[pos]
                        val battle = battles[indexOfLiveBattle] as BattleInfo

                        opp.inviteState = -1

                        // The runnable is queued before the request goes out and runs on
                        // owner.handler about 500 ms later; its code 21 is passed through
                        // unchanged.
                        owner.handler.postDelayed(DetailRunnable(21, owner, opp), 500L)

                        val request: ApiClient = ApiRequest(owner.activityContext)
                        val userId = opp.user.userId
                        request.sendRequest("live_stream_battle/can_challenge", "POST", "User",
                            MiscUtils.singleEntryTreeMap("user_id", userId),
                                RequestCallback(owner, 12, opp, battle))
                    }
                }
            }
        }
    }

}
