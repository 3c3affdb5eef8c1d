/*
 * Handles the server reply to a battle round request, and mode picks what it does. Modes 0 and 1
 * only log an end-round or start-round event. Any other mode logs end-round with the two channel
 * names swapped. On a usable reply it then refreshes the shared streamInfo.battle state (winner,
 * each side's round gems and wins, ranked top gifters), broadcasts it as a battle_result signal,
 * refreshes the listener and starts the battle countdown. A reply without gems or wins, and any
 * error in that mode, instead quits the battle, leaves the battle channel and shows an error
 * toast.
 */
package co.renletia.c2live.livestream1

import app.listeners.ResponseCallback
import co.renletia.c2live.utility.CommonUtils
import app.gift.model.TopGifter
import org.json.JSONArray
import org.json.JSONObject

/**
 * mode is read by both callbacks: 0 and 1 only log, and every other value runs the full result
 * handling.
 */
class BattleRoundCallback(

    val service: LiveStreamService,

    val channelName: String,

    val battleChannelName: String,

    val mode: Int

) : ResponseCallback {

    /**
     * raw must be a JSONObject or null; any other type makes the cast throw before a branch runs.
     */
    override fun onSuccess(raw: Any?) { val data = raw as JSONObject?
        when (mode) {
            0 -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/end_round"
                row["channel_name"] = channelName
                row["battle_channel_name"] = battleChannelName
                LiveStreamService.logApiEvent(service, row)
            }
            1 -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/start_round"
                row["channel_name"] = channelName
                row["battle_channel_name"] = battleChannelName
                LiveStreamService.logApiEvent(service, row)
            }
            else -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/end_round"
                // Unlike modes 0 and 1, this row puts battleChannelName under channel_name and
                // channelName under battle_channel_name.
                row["channel_name"] = battleChannelName
                row["battle_channel_name"] = channelName
                LiveStreamService.logApiEvent(service, row)

                // This abort runs before the inBattle check, so a null reply or a null gems or
                // wins field tears the battle down even when no battle is marked active.
                if (data == null || data.isNull("gems") || data.isNull("wins")) {

                    service.sendBattleQuit()
                    service.leaveBattleChannel(channelName)
                    service.battleListener?.showToast(100000, "An unknown error has occurred. Please try again later.")

                    return
                }

                val battleInfo = service.streamInfo.battle

                // With no active battle the reply is dropped after logging, and no battle state is
                // changed.
                if (!battleInfo.inBattle) {
                    return
                }

                battleInfo.battleStatus = ""

                // applyWinner is called only when winner_user_id is present and not JSON null.
                if (!data.isNull("winner_user_id")) {
                    service.streamInfo.battle.applyWinner(data.optString("winner_user_id"))
                }

                if (!data.isNull("gems")) {

                    // Round gems go into lastUpdated, keyed by each side's user id, while the gems
                    // field keeps the total; both are sent separately in the result below.
                    val gemsData = data.optJSONObject("gems")
                    if (gemsData != null) {

                        val challenger = service.streamInfo.battle.hostProfile
                        challenger.lastUpdated = CommonUtils.toLong(0L, gemsData.opt(challenger.user.userId))

                        val challengeReceiver = service.streamInfo.battle.guestProfile
                        challengeReceiver.lastUpdated = CommonUtils.toLong(0L, gemsData.opt(challengeReceiver.user.userId))
                    }
                }

                if (!data.isNull("wins")) {

                    val winsData = data.optJSONObject("wins")
                    if (winsData != null) {

                        val challenger = service.streamInfo.battle.hostProfile
                        challenger.wins = CommonUtils.toInt(0, winsData.opt(challenger.user.userId))

                        val challengeReceiver = service.streamInfo.battle.guestProfile
                        challengeReceiver.wins = CommonUtils.toInt(0, winsData.opt(challengeReceiver.user.userId))
                    }
                }

                // Cleared first so the list holds only the gifters from this reply.
                service.streamInfo.battle.pendingItems.clear()

                val gifters = data.optJSONArray("gifters")
                if (gifters != null) {

                    val length = gifters.length()
                    for (i in 0 until length) {

                        val gifterData = gifters.optJSONObject(i)
                        var topGifter: TopGifter? = null
                        if (gifterData != null) {

                            val gifter = TopGifter()
                            gifter.gems = CommonUtils.toLong(0L, gifterData.opt("gifted_gems"))

                            val userField = gifterData.optJSONObject("publisher")
                            if (userField != null) {
                                gifter.userName = userField.optString("info_first_name")
                                gifter.userPhotoUrl = userField.optString("url")
                            }

                            // Entries that are not objects or fail isValid are skipped, so they
                            // take no rank.
                            if (gifter.isValid()) {
                                topGifter = gifter
                            }
                        }

                        if (topGifter != null) {
                            service.streamInfo.battle.pendingItems.add(topGifter)
                        }

                        // ranks follow the list order
                        val sorted = service.streamInfo.battle.pendingItems
                        // Ranks are renumbered from 1 in list order after each entry: for gifters
                        // [valid, invalid, valid] the two kept entries end as rank 1 and rank 2.
                        sorted.forEachIndexed { index, gifter -> gifter.rank = index + 1 }
                    }
                }

                val challenger = service.streamInfo.battle.hostProfile
                val challengeReceiver = service.streamInfo.battle.guestProfile

                // Each side sends lastUpdated as *_user_gems and gems as *_user_total_gems, and
                // spi carries the local profile's numeric user id as text.
                val result = JSONObject()
                    .put("type", "battle_result")
                    .put("spi", service.profile.userIdNumeric.toString())
                    .put("battle_challenger_user_gems", challenger.lastUpdated)
                    .put("battle_challenger_user_total_gems", challenger.gems)
                    .put("battle_challenger_user_wins", challenger.wins)
                    .put("battle_challengee_user_gems", challengeReceiver.lastUpdated)
                    .put("battle_challengee_user_total_gems", challengeReceiver.gems)
                    .put("battle_challengee_user_wins", challengeReceiver.wins)

                // The topGifters key is left out entirely when no gifter was kept.
                if (!service.streamInfo.battle.pendingItems.isEmpty()) {

                    val topGifters = JSONArray()
                    for (gifter in service.streamInfo.battle.pendingItems) {

                        val gifterJson = JSONObject()
                        gifterJson.put("rank", gifter.rank)
                        gifterJson.put("userName", gifter.userName)
                        gifterJson.put("userPhoto", gifter.userPhotoUrl)
                        gifterJson.put("gems", gifter.gems)

                        topGifters.put(gifterJson)
                    }

                    result.put("topGifters", topGifters)
                }

                val payload = result.toString()
                LiveStreamService.sendSignal(service, service.streamInfo.getChannelName(), payload, NoopResultCallback(10), 4)
                service.battleListener?.refreshGifts() // the host's own battle screen shows the result too

                // The countdown starts only after the result has been sent and the listener
                // refreshed.
                service.startBattleCountdown(2000L)
            }
        }
    }

    override fun onError(raw: Any?, status: Int, message: String) { val response = raw as JSONObject?
        when (mode) {
            // Errors in modes 0 and 1 are only logged with their status_code, and battle state
            // stays as it was.
            0 -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/end_round"
                row["status_code"] = status
                row["channel_name"] = channelName
                row["battle_channel_name"] = battleChannelName
                LiveStreamService.logApiEvent(service, row)
            }
            1 -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/start_round"
                row["status_code"] = status
                row["channel_name"] = channelName
                row["battle_channel_name"] = battleChannelName
                LiveStreamService.logApiEvent(service, row)
            }
            else -> {

                val row = LinkedHashMap<String, Any>()
                row["action"] = "live_stream_battle/end_round"
                row["status_code"] = status
                row["channel_name"] = battleChannelName
                row["battle_channel_name"] = channelName
                LiveStreamService.logApiEvent(service, row)

                // Any error in the result mode tears the battle down the same way as a reply that
                // lacks gems or wins.
                service.sendBattleQuit()
                service.leaveBattleChannel(channelName)
                service.battleListener?.showToast(100000, "An unknown error has occurred. Please try again later.")
            }
        }
    }
}
