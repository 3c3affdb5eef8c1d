/*
 * A single-argument callback whose behaviour is fixed by the action code given at construction and
 * which works through the shared LiveStreamService. Actions 0 and every code outside 0–6 expect an
 * Int state. Zero stops the profile timers, builds a "battle_info" JSON message and sends it with
 * LiveStreamService.sendSignal. Any other value resets the battle. Actions 1–6 expect a Long,
 * store it in battleRemainingMillis, then pass it to the optional battleListener together with a
 * per-action score code.
 */
package co.renletia.c2live.livestream1

import org.json.JSONObject

/**
 * The action is fixed for the object's lifetime, so each instance handles one kind of battle
 * event. The state argument must match the action's type (Int or Long), otherwise the cast inside
 * invoke throws ClassCastException.
 */
class BattleStateCallback(val liveStreamService: LiveStreamService, val action: Int) : Function1<Any?, Unit> {

    override fun invoke(state: Any?) {
        // Codes 0–6 have their own branches; any other value, including negatives, falls through
        // to the else branch.
        when (action) {
            0 -> {
                liveStreamService.let { service ->
                    if ((state as Int) == 0) {
                        LiveStreamService.isLive
                        // This callback is handed to sendSignal, so it receives the send's result
                        // for the challenger path.
                        val rtmJoin = RtmJoinCallback(service)
                        // The profile timers are stopped before the message is built and sent.
                        service.stopProfileTimers()
                        val battle = service.streamInfo.battle
                        val hostProfile = battle.hostProfile
                        val guestProfile = battle.guestProfile
                        // The message marks this side as the challenger
                        // (battle_start_is_challenger = 1). It carries the guest profile's
                        // identity, photo, wins and gems as the challengee, and only the host's
                        // numeric id, gems and wins. channel_id is the guest's channel.
                        val json = JSONObject()
                            .put("type", "battle_info")
                            .put("spi", service.profile.userIdNumeric.toString())
                            .put("battle_start_is_challenger", 1)
                            .put("battle_type", service.streamInfo.battle.battleId)
                            .put("battle_type_text", service.streamInfo.battle.channelName)
                            .put("channel_id", guestProfile.channelName)
                            .put("battle_challengee_user_id", guestProfile.user.userId)
                            .put("battle_challengee_user_id_numeric", guestProfile.userIdNumeric)
                            .put("battle_challengee_user_name", guestProfile.user.displayName)
                            .put("battle_challengee_user_photo", guestProfile.user.photoUrl)
                            .put("battle_challengee_user_wins", guestProfile.wins)
                            .put("battle_challengee_user_total_gems", guestProfile.gems)
                            .put("battle_challenger_user_id_numeric", hostProfile.userIdNumeric)
                            .put("battle_challenger_user_total_gems", hostProfile.gems)
                            .put("battle_challenger_user_wins", service.streamInfo.battle.hostProfile.wins)
                            .toString()
                        // The message goes out on the stream's channel from getChannelName(),
                        // unlike the else branch, which uses getOwnChannelName().
                        LiveStreamService.sendSignal(service, service.streamInfo.getChannelName(), json, rtmJoin, 4)
                    } else {
                        // Any nonzero state clears the battle instead of announcing it.
                        service.streamInfo.battle.reset()
                    }
                }
            }
            // Each timer action writes the field first and then forwards the same value. The
            // action-to-code mapping is 1→2, 2→1, 3→0, 4→3, and both 5 and 6→4. With no listener
            // set, only the field changes.
            1 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(2, service.battleRemainingMillis)
                }
            }
            2 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(1, service.battleRemainingMillis)
                }
            }
            3 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(0, service.battleRemainingMillis)
                }
            }
            4 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(3, service.battleRemainingMillis)
                }
            }
            5 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(4, service.battleRemainingMillis)
                }
            }
            6 -> {
                liveStreamService.let { service ->
                    service.battleRemainingMillis = state as Long
                    service.battleListener?.updateScore(4, service.battleRemainingMillis)
                }
            }
            else -> {
                liveStreamService.let { service ->
                    if ((state as Int) == 0) {
                        LiveStreamService.isLive
                        // This branch starts the battle round before announcing, which action 0
                        // does not do.
                        service.startBattleRound()
                        val joinResult = JoinResultCallback(service)
                        service.stopProfileTimers()
                        val battle = service.streamInfo.battle
                        val challengerProfile = battle.hostProfile
                        val challengeeProfile = battle.guestProfile
                        // This mirror message has battle_start_is_challenger = 0. Here the host
                        // profile is reported in full as the challenger, the guest gives only its
                        // numeric id, wins and gems, and channel_id is the host's channel.
                        var json = JSONObject()
                            .put("type", "battle_info")
                            .put("spi", service.profile.userIdNumeric.toString())
                            .put("battle_start_is_challenger", 0)
                            .put("battle_type", service.streamInfo.battle.battleId)
                            .put("battle_type_text", service.streamInfo.battle.channelName)
                            .put("channel_id", challengerProfile.channelName)
                            .put("battle_challenger_user_id", challengerProfile.user.userId)
                            .put("battle_challenger_user_id_numeric", challengerProfile.userIdNumeric)
                            .put("battle_challenger_user_name", challengerProfile.user.displayName)
                            .put("battle_challenger_user_photo", challengerProfile.user.photoUrl)
                            .put("battle_challenger_user_wins", challengerProfile.wins)
                            .put("battle_challenger_user_total_gems", challengerProfile.gems)
                            .put("battle_challengee_user_id_numeric", challengeeProfile.userIdNumeric)
                            .put("battle_challengee_user_wins", challengeeProfile.wins)
                            .put("battle_challengee_user_total_gems", challengeeProfile.gems)
                            .toString()
                        // The send uses the service's own channel name, with JoinResultCallback
                        // receiving the result.
                        LiveStreamService.sendSignal(service, service.streamInfo.getOwnChannelName(), json, joinResult, 4)
                    } else {
                        // As in action 0, a nonzero state resets the battle and sends nothing.
                        service.streamInfo.battle.reset()
                    }
                }
            }
        }
    }
}
