/*
 * Applies the reply of each live-stream API call to a shared LiveStreamService. The integer tag
 * picks the request the reply belongs to, judged by the action each branch logs: 0 end, 1 and 2
 * join, 3 leave, 4 a message, 5 ping, and any other value start. Every branch reads or writes the
 * service's streamInfo, profile, handlers, timers or battle listener, so its effects are seen only
 * by code that runs later on the same service. Join and start replies end by subscribing to the
 * channel over RTM when the RTM client is logged in, or by logging in first with a callback that
 * carries the channel name. A successful ping refreshes counters, logs device health, may consume
 * bonus bot gifts and reschedules the gift sender.
 */
package co.renletia.c2live.livestream1

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.listeners.ResponseCallback
import session.AppContext
import app.callback.SwitchCallback
import logging.EventLogger
import app.api.ApiRequest

import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.rtm.RtmLoginState
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession

import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.TTBaseEvent

import java.util.TreeMap

import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * One instance handles one reply. The tag given at construction fixes the branch that runs in both
 * onError and onSuccess. Any tag outside 0..5 falls into the start branch of both methods.
 */
class LiveStreamCallback(
    val service: LiveStreamService,
    val tag: Int
) : ResponseCallback {

    /**
     * Most failures log the status code together with the action for the tag. Tag 4 only notifies
     * the battle listener and writes no log.
     */
    override fun onError(data: Any?, code: Int, msg: String) {
        when (tag) {
            0 -> {
                // The nullable cast lets a null reply through, but a non-null value that is not a
                // JSONObject throws ClassCastException before anything is logged.
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/end", "status_code" to code.toString(), "channel_name" to service.streamInfo.publisher.channelName))
            }
            1 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/join", "status_code" to code.toString(), "channel_name" to service.streamInfo.publisher.channelName))
                // Clearing isFrontCamera matches the join (1 and 2) and start branches, which
                // reset it whether the call succeeds or fails.
                service.isFrontCamera = false
                // showError is posted to mainHandler, so it runs later on that handler's thread
                // and not inside this callback. Tag 2 calls the battle listener directly and shows
                // nothing when no listener is set.
                service.mainHandler.post { service.showError(code, msg) }
            }
            2 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/join", "status_code" to code.toString(), "channel_name" to service.streamInfo.publisher.channelName))
                service.isFrontCamera = false
                service.battleListener?.showToast(code, msg)
            }
            3 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/leave", "status_code" to code.toString(), "channel_name" to service.streamInfo.publisher.channelName))
            }
            4 -> {
                // The false flag marks a failed message; the success branch passes code 0, an
                // empty text and true.
                val result = data as JSONObject?
                service.battleListener?.notifyMessage(code, msg ?: "", false)
            }
            5 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/ping", "status_code" to code.toString(), "channel_name" to service.streamInfo.publisher.channelName))
                // Codes 9999 and -1001 stop after logging and leave backgroundHandler's queue as
                // it is. Any other code removes every callback and message on backgroundHandler,
                // since a null token matches all of them, and then shows a toast.
                if (code == 9999 || code == -1001) return
                service.backgroundHandler.removeCallbacksAndMessages(null)
                service.battleListener?.showToast(code, msg)
            }
            else -> {
                // Start failures are logged without a channel name, unlike every other logged
                // branch.
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/start", "status_code" to code.toString()))
                service.isFrontCamera = false
                service.battleListener?.showToast(code, msg)
            }
        }
    }

    /**
     * Each branch casts the reply to a nullable JSONObject. Tags 3 and 4 only log or notify and
     * change no state.
     */
    override fun onSuccess(data: Any?) {
        when (tag) {
            0 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/end", "channel_name" to service.streamInfo.publisher.channelName))
                // Gems are written only when the key holds a non-null value. updateWallet runs
                // with the whole reply whenever a reply arrived.
                if (result != null) {
                    if (!result.isNull("gems")) {
                        service.profile.gems = CommonUtils.toLong(0, result.opt("gems"))
                    }
                    BankHelper.helper.updateWallet(result, true)
                }
            }
            1 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/join", "channel_name" to service.streamInfo.publisher.channelName))
                service.isFrontCamera = false
                // The join reply is applied with the flag true here, while tag 2 applies it with
                // false after taking a snapshot of the current state.
                service.streamInfo.updateFromPayload(result, true)
                service.streamInfo.updateBattle(result)
                val channelName = service.streamInfo.publisher.channelName
                // Drops the publisher's entry from AppContext.profileCache, so that entry no
                // longer holds values from before the join.
                AppContext.profileCache.remove(service.streamInfo.publisher.user.userId)
                // Gift timer, battle timer and battle intent are cleared before the subscription
                // starts, so nothing queued for an earlier stream remains.
                service.giftTimer?.clear()
                service.battleTimer?.clear()
                service.battleIntent?.clear()
                // When logged in, a ping and the keep-alive go out first. Team B then subscribes
                // with StreamResultCallback tag 0, and everyone else with LiveStreamResultCallback
                // tag 1. When not logged in, only the RTM login runs, with RtmRejoinCallback, and
                // no ping or keep-alive starts here.
                if (service.rtmClient.loginHolder.state == RtmLoginState.LOGGED_IN) {
                    if (service.streamInfo.isBattleTeamB()) {
                        LiveStreamService.sendPing(service)
                        LiveStreamService.scheduleKeepAlive(service)
                        service.subscribeLiveStream(channelName, StreamResultCallback(service, 0))
                    } else {
                        LiveStreamService.sendPing(service)
                        LiveStreamService.scheduleKeepAlive(service)
                        service.subscribeLiveStream(channelName, LiveStreamResultCallback(service, channelName, 1))
                    }
                } else {
                    service.loginRtm(RtmRejoinCallback(service, channelName))
                }
            }
            2 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/join", "channel_name" to service.streamInfo.publisher.channelName))
                service.isFrontCamera = false

                // Snapshot of the current stream state before the payload overwrites it
                val freshData = LiveStreamInfo()

                // Copies counters, flags, publisher identity and tokens into the snapshot before
                // the reply is applied. Only view counts, likes, gems, nsfw, totalViews,
                // likeCount, giftCount, guest and the guest box are written back below, so for
                // every other field the reply's value stands.
                freshData.viewCount = service.streamInfo.viewCount
                freshData.sessionViewCount = service.streamInfo.sessionViewCount
                freshData.likes = service.streamInfo.likes
                freshData.gems = service.streamInfo.gems
                freshData.live = service.streamInfo.live
                freshData.nsfw = service.streamInfo.nsfw
                freshData.streamBadge = service.streamInfo.streamBadge
                freshData.pointer = service.streamInfo.pointer
                freshData.following = service.streamInfo.following

                freshData.publisher.channelName = service.streamInfo.publisher.channelName
                freshData.publisher.user.userId = service.streamInfo.publisher.user.userId
                freshData.publisher.userIdNumeric = service.streamInfo.publisher.userIdNumeric
                freshData.publisher.user.profileId = service.streamInfo.publisher.user.profileId
                freshData.publisher.user.displayName = service.streamInfo.publisher.user.displayName
                freshData.publisher.user.photoUrl = service.streamInfo.publisher.user.photoUrl
                freshData.publisher.user.isBlocking = service.streamInfo.publisher.user.isBlocking
                freshData.publisher.user.isBlocked = service.streamInfo.publisher.user.isBlocked
                freshData.publisher.rtmToken = service.streamInfo.publisher.rtmToken
                freshData.publisher.rtmTokenExpiry = service.streamInfo.publisher.rtmTokenExpiry
                freshData.publisher.rtcToken = service.streamInfo.publisher.rtcToken
                freshData.publisher.rtcTokenExpiry = service.streamInfo.publisher.rtcTokenExpiry
                freshData.adminUser = service.streamInfo.adminUser
                freshData.publisher.user.adminUser = service.streamInfo.publisher.user.adminUser

                freshData.totalViews = service.streamInfo.totalViews
                freshData.likeCount = service.streamInfo.likeCount
                freshData.giftCount = service.streamInfo.giftCount
                freshData.friendRank = service.streamInfo.friendRank
                // The snapshot's publisher frCode follows its friendRank, just as the start branch
                // keeps the two equal.
                freshData.publisher.frCode = freshData.friendRank

                val oldBattle = service.streamInfo.battle
                val newBattle = freshData.battle
                // copyFrom fills the snapshot's battle from the current battle before updateBattle
                // runs. This lets newBattle keep the battle id, channel and both profiles from
                // before the reply.
                newBattle.copyFrom(oldBattle)

                freshData.followers = service.streamInfo.followers
                freshData.spotlightActive = service.streamInfo.spotlightActive
                freshData.guest = service.streamInfo.guest
                freshData.guestBoxProfile.copyFrom(service.streamInfo.guestBoxProfile)
                freshData.streamDescription = service.streamInfo.streamDescription
                freshData.descriptionColor = service.streamInfo.descriptionColor
                freshData.nextBlastTs = service.streamInfo.nextBlastTs
                freshData.timestamp = service.streamInfo.timestamp

                // Both values are saved before the reply is applied. They are assigned back
                // wherever a prior battle is restored or a battle is still active below.
                val backBattleState = service.battleState
                val backBattleType = service.battleType

                // The false flag distinguishes this refresh from the first join in tag 1, which
                // passes true.
                service.streamInfo.updateFromPayload(result, false)
                service.streamInfo.updateBattle(result)

                AppContext.profileCache.remove(service.streamInfo.publisher.user.userId)

                val streamInfo = service.streamInfo
                // Only a prior battle with a non-zero id and a non-blank channel is restored. For
                // example, with battleId 42 on channel "abc" before the reply and no battle in the
                // reply, the else branch sets inBattle true and copies id, channel and both
                // profiles including wins. If the reply still shows a battle, the same copy runs
                // but the reply's wins are kept.
                if (newBattle.battleId != 0 && newBattle.channelName.isNotBlank()) {
                    val sBattle = streamInfo.battle
                    if (sBattle.inBattle) {
                        sBattle.inBattle = true
                        sBattle.battleId = newBattle.battleId
                        sBattle.channelName = newBattle.channelName

                        sBattle.hostProfile.user.userId = newBattle.hostProfile.user.userId
                        sBattle.hostProfile.user.displayName = newBattle.hostProfile.user.displayName
                        sBattle.hostProfile.user.photoUrl = newBattle.hostProfile.user.photoUrl
                        sBattle.hostProfile.userIdNumeric = newBattle.hostProfile.userIdNumeric
                        sBattle.hostProfile.lastUpdated = newBattle.hostProfile.lastUpdated
                        sBattle.hostProfile.gems = newBattle.hostProfile.gems

                        sBattle.guestProfile.user.userId = newBattle.guestProfile.user.userId
                        sBattle.guestProfile.user.displayName = newBattle.guestProfile.user.displayName
                        sBattle.guestProfile.user.photoUrl = newBattle.guestProfile.user.photoUrl
                        sBattle.guestProfile.userIdNumeric = newBattle.guestProfile.userIdNumeric
                        sBattle.guestProfile.lastUpdated = newBattle.guestProfile.lastUpdated
                        sBattle.guestProfile.gems = newBattle.guestProfile.gems

                        service.battleState = backBattleState
                        service.battleType = backBattleType
                    } else {
                        sBattle.inBattle = true
                        sBattle.battleId = newBattle.battleId
                        sBattle.channelName = newBattle.channelName

                        sBattle.hostProfile.user.userId = newBattle.hostProfile.user.userId
                        sBattle.hostProfile.user.displayName = newBattle.hostProfile.user.displayName
                        sBattle.hostProfile.user.photoUrl = newBattle.hostProfile.user.photoUrl
                        sBattle.hostProfile.userIdNumeric = newBattle.hostProfile.userIdNumeric
                        sBattle.hostProfile.wins = newBattle.hostProfile.wins
                        sBattle.hostProfile.lastUpdated = newBattle.hostProfile.lastUpdated
                        sBattle.hostProfile.gems = newBattle.hostProfile.gems

                        sBattle.guestProfile.user.userId = newBattle.guestProfile.user.userId
                        sBattle.guestProfile.user.displayName = newBattle.guestProfile.user.displayName
                        sBattle.guestProfile.user.photoUrl = newBattle.guestProfile.user.photoUrl
                        sBattle.guestProfile.userIdNumeric = newBattle.guestProfile.userIdNumeric
                        sBattle.guestProfile.wins = newBattle.guestProfile.wins
                        sBattle.guestProfile.lastUpdated = newBattle.guestProfile.lastUpdated
                        sBattle.guestProfile.gems = newBattle.guestProfile.gems

                        service.battleState = backBattleState
                        service.battleType = backBattleType
                    }
                }
                // The snapshot's counters replace whatever the reply carried. The formatted likes
                // and gems strings are then rebuilt from the restored numbers so they match.
                streamInfo.viewCount = freshData.viewCount
                streamInfo.sessionViewCount = freshData.sessionViewCount
                streamInfo.likes = freshData.likes
                streamInfo.likesFormatted = LiveStreamInfo.formatNumber(streamInfo.likes)
                streamInfo.gems = freshData.gems
                streamInfo.gemsFormatted = LiveStreamInfo.formatNumber(streamInfo.gems)
                streamInfo.nsfw = freshData.nsfw
                streamInfo.totalViews = freshData.totalViews
                streamInfo.likeCount = freshData.likeCount
                streamInfo.giftCount = freshData.giftCount
                streamInfo.guest = freshData.guest
                streamInfo.guestBoxProfile.copyFrom(freshData.guestBoxProfile)

                service.giftTimer?.clear()
                service.battleTimer?.clear()
                service.battleIntent?.clear()

                // Unlike tag 1, the ping and keep-alive go out here without checking the RTM login
                // state.
                LiveStreamService.sendPing(service)
                LiveStreamService.scheduleKeepAlive(service)

                // inBattle is read after the restore above, so a restored prior battle takes this
                // path as well.
                if (streamInfo.battle.inBattle) {
                    service.battleState = backBattleState
                    service.battleType = backBattleType

                    // Team B sends join and hello, leaves relay channels, drops guest state and
                    // shows the battle UI. A team B opponent only subscribes to the host's channel
                    // with StreamResultCallback tag 2 and sends no join or hello. Any other battle
                    // role does nothing further.
                    if (streamInfo.isBattleTeamB()) {
                        LiveStreamService.sendJoin(service)
                        LiveStreamService.sendHello(service)

                        service.leaveRelayChannels()
                        streamInfo.guest = false
                        streamInfo.guestBoxProfile = Profile()
                        service.battleListener?.showBattle()
                    } else if (service.streamInfo.isBattleTeamBOpponent()) {
                        service.subscribeBattle(
                            service.streamInfo.battle.hostProfile.channelName,
                            StreamResultCallback(service, 2)
                        )
                    }
                } else {
                    // Outside a battle, join and hello are sent directly with no subscription.
                    LiveStreamService.sendJoin(service)
                    LiveStreamService.sendHello(service)
                }
            }
            3 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/leave", "channel_name" to service.streamInfo.publisher.channelName))
            }
            4 -> {
                val result = data as JSONObject?
                service.battleListener?.notifyMessage(0, "", true)
            }
            5 -> {
                val result = data as JSONObject?
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/ping", "channel_name" to service.streamInfo.publisher.channelName, "result" to (result?.toString() ?: "")))

                // Log RTM device health
                val healthChannel = service.streamInfo.publisher.channelName
                val monitor = service.deviceHealth
                // linkedMapOf keeps keys in insertion order. The channel name is added only when
                // it is non-empty.
                val health = linkedMapOf("action" to "rtm_device_health")
                if (healthChannel.length > 0) {
                    health["channel_name"] = healthChannel
                }
                // The network type comes from the RTC engine, or 0 when there is no engine. Any
                // value not listed, including 0, is logged as "Unknown".
                val networkType = service.rtcEngine?.networkType ?: 0
                val connectionType = when (networkType) {
                    1 -> "Ethernet"
                    2 -> "WiFi"
                    3 -> "2G"
                    4 -> "3G"
                    5 -> "4G"
                    6 -> "5G"
                    else -> "Unknown"
                }
                if (connectionType.length > 0) {
                    health["connection_type"] = connectionType
                }
                health["packet_loss_rate"] = monitor.packetLossRate.toString()
                health["lastMileDelay"] = monitor.lastMileDelay.toString()
                health["thermal"] = monitor.thermalStatus().toString()
                val noMemory = 0.0f
                // Free and total RAM in GB, rounded to two decimals
                val memory: Pair<Float, Float> = try {
                    // "activity" is the value of Context.ACTIVITY_SERVICE. A null manager, or any
                    // exception while reading memory, logs 0.0 for both figures.
                    val activityManager = monitor.context.getSystemService("activity") as ActivityManager?
                    if (activityManager != null) {
                        val info = ActivityManager.MemoryInfo()
                        activityManager.getMemoryInfo(info)
                        // Total and free bytes are divided by 1073741824, then rounded to two
                        // decimals through a times-100 round. For example, a total of 3000000000
                        // bytes gives 2.794, then 279.4, rounded to 279, so 2.79 is logged.
                        val total = info.totalMem.toFloat()
                        val gigabyte = 1073741824f
                        val free = info.availMem / gigabyte
                        val totalGb = (total / gigabyte * 100).roundToInt() / 100.0f
                        val freeGb = (free * 100).roundToInt() / 100.0f
                        Pair(freeGb, totalGb)
                    } else {
                        Pair(noMemory, noMemory)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Pair(noMemory, noMemory)
                }
                health["ram_free"] = memory.first.toString()
                health["ram_total"] = memory.second.toString()
                EventLogger.log(health)

                // Parse live stream ping data
                val ls = service.streamInfo
                // Parsing runs only for a non-null reply with at least one key. An empty reply
                // therefore leaves even the moderator list untouched.
                if (result != null && result.length() >= 1) {
                    if (!result.isNull("gems_rate")) {
                        ls.gemsRate = CommonUtils.toInt(15, result.opt("gems_rate"))
                        // A negative gems rate from the server is clamped to 0.
                        if (ls.gemsRate < 0) ls.gemsRate = 0
                    }
                    if (!result.isNull("stream_badge")) {
                        ls.streamBadge = CommonUtils.toInt(0, result.opt("stream_badge"))
                        // The stream badge reaches the user's profile only when isBattleFirst
                        // holds. Team B instead takes viewer_stream_badge.
                        if (ls.isBattleFirst()) {
                            AppContext.profile.user.streamBadge = ls.streamBadge
                        }
                    }
                    if (ls.isBattleTeamB() && !result.isNull("viewer_stream_badge")) {
                        AppContext.profile.user.streamBadge = CommonUtils.toInt(0, result.opt("viewer_stream_badge"))
                    }
                    // The moderator list is rebuilt from scratch on every parsed ping. A missing
                    // key leaves it empty, and blank ids are skipped.
                    UserSession.getInstance().session.moderatorIds.clear()
                    if (!result.isNull("moderators")) {
                        val moderators = result.optJSONArray("moderators")
                        if (moderators != null) {
                            for (i in 0 until moderators.length()) {
                                val uid = moderators.optString(i)
                                if (uid != null && uid.trim().length > 0) {
                                    UserSession.getInstance().session.moderatorIds.add(uid)
                                }
                            }
                        }
                    }
                    if (!result.isNull("wallet")) {
                        val walletData = result.optJSONObject("wallet")
                        if (walletData != null && !walletData.isNull("coins")) {
                            // The coin count is written to both BankHelper and the app profile, so
                            // the two stay equal.
                            val coins = CommonUtils.toInt(0, walletData.opt("coins") ?: 0)
                            BankHelper.helper.coins = coins
                            AppContext.profile.coins = coins
                        }
                    }
                    if (!result.isNull("lsssf")) {
                        // viewers, read from "lsssf", later sets the gift sender delay in seconds.
                        ls.viewers = CommonUtils.toInt(0, result.opt("lsssf"))
                    }
                    // The timestamp is taken from ping only when isBattleFirst holds, while the
                    // start branch takes it always. optDouble then toLong drops any fraction.
                    if (!result.isNull("ts") && ls.isBattleFirst()) {
                        ls.timestamp = result.optDouble("ts").toLong()
                    }
                    if (!result.isNull("description")) {
                        val descObj = result.optJSONObject("description")
                        if (descObj != null && !descObj.isNull("next_blast_ts")) {
                            val nextBlast = CommonUtils.toLong(0, descObj.opt("next_blast_ts"))
                            // A next_blast_ts of zero or less is ignored, so the earlier value
                            // stays.
                            if (nextBlast > 0) {
                                ls.nextBlastTs = nextBlast
                            }
                        }
                    }
                }

                // Consume bonus bot gifts
                if (!ls.battle.inBattle && ls.isBattleFirst() && result != null && !result.isNull("bonus_bot_gifts")) {
                    // Bonus bot gifts are handled only outside a battle, when isBattleFirst holds,
                    // and only for a non-empty object.
                    val botData = result.optJSONObject("bonus_bot_gifts")
                    if (botData != null && botData.length() >= 1) {
                        val bbg = BonusBot()
                        bbg.reset()
                        if (!botData.isNull("transaction_id")) {
                            bbg.transactionId = botData.optString("transaction_id")
                        }
                        if (!botData.isNull("gift_ids")) {
                            val ids = botData.optJSONArray("gift_ids")
                            if (ids != null) {
                                for (i in 0 until ids.length()) {
                                    // org.json optInt yields 0 for entries that are not numbers,
                                    // so such entries are added as 0.
                                    bbg.giftIds.add(ids.optInt(i))
                                }
                            }
                        }
                        if (!botData.isNull("gift_ids_pool")) {
                            val ids = botData.optJSONArray("gift_ids_pool")
                            if (ids != null) {
                                for (i in 0 until ids.length()) {
                                    bbg.giftIdsPool.add(ids.optInt(i))
                                }
                            }
                        }
                        // The request is sent only if hasGifts reports gifts. The transaction id
                        // is added only when it is non-blank, and TreeMap keeps the parameters
                        // sorted by key.
                        if (bbg.hasGifts()) {
                            val api = ApiRequest(service)
                            val transactionId = bbg.transactionId
                            val callback = SwitchCallback(20, service, bbg)
                            val params = TreeMap<String, String>()
                            if (transactionId != null && transactionId.trim().isNotEmpty()) {
                                params["transaction_id"] = transactionId
                            }
                            api.sendRequest("live_stream/consume_bonus_bot_gift", "POST", "User", params, callback)
                        }
                    }
                }

                // Reload wallet
                BankHelper.rewardsWallet(service, "Main_")

                // The gift sender delay is viewers only for isBattleFirst or isBattleOpponent,
                // otherwise 0. For example, 30 viewers posts giftSender after 30000 ms, while 0 or
                // less removes any pending giftSender instead.
                val delay = if (service.streamInfo.isBattleFirst() || service.streamInfo.isBattleOpponent()) {
                    service.streamInfo.viewers
                } else {
                    0
                }
                if (delay > 0) {
                    service.mainHandler.postDelayed(service.giftSender, delay * 1000L)
                } else {
                    service.mainHandler.removeCallbacks(service.giftSender)
                }

                // Loading is hidden last, after every ping-driven update above.
                service.battleListener?.hideLoading()
            }
            else -> {
                val result = data as JSONObject?
                service.isFrontCamera = false
                // Start parsing also runs only for a non-null reply with at least one key.
                // Otherwise streamInfo keeps its values, and only logging, broadcast and
                // subscription follow.
                val ls = service.streamInfo
                if (result != null && result.length() >= 1) {
                    if (!result.isNull("gems")) {
                        ls.gems = CommonUtils.toLong(0, result.opt("gems"))
                        ls.gemsFormatted = LiveStreamInfo.formatNumber(ls.gems)
                        // gemsTotal starts equal to the reported gems.
                        ls.gemsTotal = ls.gems
                    }
                    if (!result.isNull("views_session")) {
                        ls.viewCount = CommonUtils.toLong(0, result.opt("views_session"))
                        // The session view count starts equal to views_session.
                        ls.sessionViewCount = ls.viewCount
                    }
                    if (!result.isNull("fr")) {
                        ls.friendRank = CommonUtils.toInt(0, result.opt("fr"))
                        ls.publisher.frCode = ls.friendRank
                    }
                    if (!result.isNull("followers")) {
                        ls.followers = CommonUtils.toInt(0, result.opt("followers"))
                    }
                    if (!result.isNull("likes")) {
                        ls.likes = CommonUtils.toLong(0, result.opt("likes"))
                        ls.likesFormatted = LiveStreamInfo.formatNumber(ls.likes)
                    }
                    if (!result.isNull("stream_badge")) {
                        ls.streamBadge = CommonUtils.toInt(0, result.opt("stream_badge"))
                        AppContext.profile.user.streamBadge = ls.streamBadge
                    }
                    if (!result.isNull("lsssf")) {
                        ls.viewers = CommonUtils.toInt(0, result.opt("lsssf"))
                    }
                    if (!result.isNull("spotlight_seconds_remaining")) {
                        // spotlight_seconds_remaining is stored in totalViews, which later seeds
                        // the viewsCache countdown.
                        ls.totalViews = CommonUtils.toLong(0, result.opt("spotlight_seconds_remaining"))
                    }
                    if (!result.isNull("multipliers")) {
                        val multipliers = result.optJSONObject("multipliers")
                        if (multipliers != null) {
                            if (!multipliers.isNull("2x")) {
                                val x2 = multipliers.optJSONObject("2x")
                                if (x2 != null) {
                                    // The 2x multiplier's ttl goes to likeCount and later to
                                    // matchCache. The 5x ttl goes to giftCount and blockCache.
                                    ls.likeCount = CommonUtils.toLong(0, x2.opt("ttl"))
                                }
                            }
                            if (!multipliers.isNull("5x")) {
                                val x5 = multipliers.optJSONObject("5x")
                                if (x5 != null) {
                                    ls.giftCount = CommonUtils.toLong(0, x5.opt("ttl"))
                                }
                            }
                        }
                    }
                    if (!result.isNull("enable_guest_boxes")) {
                        // enable_guest_boxes is read as an integer into rank.
                        ls.rank = CommonUtils.toInt(0, result.opt("enable_guest_boxes"))
                    }
                    if (!result.isNull("ts")) {
                        ls.timestamp = result.optDouble("ts").toLong()
                    }
                    if (!result.isNull("description")) {
                        val desc = result.optJSONObject("description")
                        if (desc != null) {
                            if (!desc.isNull("text")) {
                                ls.streamDescription = desc.optString("text")
                            }
                            if (!desc.isNull("color")) {
                                // The color string is turned into a code by
                                // LiveStreamInfo.colorCode.
                                ls.descriptionColor = LiveStreamInfo.colorCode(desc.optString("color"))
                            }
                            if (!desc.isNull("next_blast_ts")) {
                                // Here next_blast_ts is taken even when it is 0, unlike the ping
                                // branch.
                                ls.nextBlastTs = CommonUtils.toLong(0, desc.opt("next_blast_ts"))
                            }
                        }
                    }
                    if (!result.isNull("wallet")) {
                        val walletData = result.optJSONObject("wallet")
                        if (walletData != null) {
                            if (!walletData.isNull("coins")) {
                                // Coins go to BankHelper and the profile as in ping; gems and vip
                                // update only the profile.
                                val coins = CommonUtils.toInt(0, walletData.opt("coins"))
                                BankHelper.helper.coins = coins
                                AppContext.profile.coins = coins
                            }
                            if (!walletData.isNull("gems")) {
                                val gems = CommonUtils.toLong(0, walletData.opt("gems"))
                                AppContext.profile.walletGems = gems
                            }
                            if (!walletData.isNull("vip")) {
                                AppContext.profile.walletVip = CommonUtils.toInt(0, walletData.opt("vip"))
                            }
                        }
                    }
                    UserSession.getInstance().session.moderatorIds.clear()
                    if (!result.isNull("moderators")) {
                        val moderators = result.optJSONArray("moderators")
                        if (moderators != null) {
                            for (i in 0 until moderators.length()) {
                                val uid = moderators.optString(i)
                                if (uid != null && uid.trim().length > 0) {
                                    UserSession.getInstance().session.moderatorIds.add(uid)
                                }
                            }
                        }
                    }

                    val cachedProfile = AppContext.profile
                    // battleState 1 and live 1 are set for every non-empty start reply, whatever
                    // it contains.
                    ls.battleState = 1
                    ls.live = 1

                    if (!result.isNull("publisher")) {
                        val pub = result.optJSONObject("publisher")
                        if (pub != null && pub.length() > 0) {
                            // The publisher is replaced only when the reply holds a non-empty
                            // publisher object. Fields it lacks fall back to the new Profile's
                            // defaults, and RTC tokens are parsed into both the stream's publisher
                            // and the cached profile.
                            ls.publisher = Profile()
                            if (!pub.isNull("channel_name")) {
                                ls.publisher.channelName = pub.optString("channel_name")
                            }
                            if (!pub.isNull("user_id_numeric")) {
                                ls.publisher.userIdNumeric = CommonUtils.toInt(0, pub.opt("user_id_numeric"))
                            }
                            ls.publisher.parseRtcTokens(pub)
                            cachedProfile.parseRtcTokens(pub)
                        }
                    }
                    // Set up main profile user from cache
                    ls.publisher.user.userId = cachedProfile.user.userId
                    // Identity comes from AppContext.profile, and the string id is derived from
                    // the numeric one. With no publisher object, the existing publisher is kept
                    // and only these identity fields are overwritten.
                    ls.publisher.user.userIdNumeric = ls.publisher.userIdNumeric.toString()
                    ls.publisher.user.profileId = cachedProfile.user.profileId
                    ls.publisher.user.displayName = cachedProfile.user.displayName
                    ls.publisher.user.photoUrl = cachedProfile.user.photoUrl

                    if (!result.isNull("wins")) {
                        val wins = CommonUtils.toInt(0, result.opt("wins"))
                        ls.publisher.wins = wins
                    }
                    // Gems and likes are mirrored to the publisher and the cached profile so all
                    // three agree.
                    ls.publisher.gems = ls.gems
                    ls.publisher.likes = ls.likes

                    cachedProfile.gems = ls.gems
                    cachedProfile.likes = ls.likes
                }

                // Setup log
                val channelName = service.streamInfo.publisher.channelName
                // The log runs after parsing, so it carries the channel name from the reply when
                // one was given.
                LiveStreamService.logApi(service, mapOf("action" to "live_stream/start", "channel_name" to channelName))

                // Boost playback volume
                service.rtcEngine?.adjustPlaybackSignalVolume(200)

                // Broadcast
                try {
                    // Sends the stream info as an extra on a local broadcast. Any exception is
                    // printed and not rethrown, so tracking and subscription still run.
                    val intent = Intent("broadcast_live_stream")
                        .putExtra("data", service.streamInfo)
                        .putExtra("data_should_update", true)
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Firebase / TikTok tracking
                val profileId = service.profile.user.profileId
                val userEmail = service.profile.email
                val bundle = Bundle().apply {
                    putString("content", profileId)
                }
                // The analytics event is sent only when collection is enabled.
                if (AnalyticsHelper.collectionEnabled) {
                    AnalyticsHelper.analytics.logEvent("live_stream_start", bundle)
                }
                try {
                    // The builder copies the single "content" key into TikTok properties. Failures
                    // are printed and do not stop the rest of the branch.
                    TikTokBusinessSdk.trackTTEvent(TTBaseEvent.newBuilder("live_stream_start").apply {
                        Bundle().apply { putString("content", profileId) }.let { bundle ->
                            for (key in bundle.keySet()) {
                                addProperty(key, bundle.getString(key, ""))
                            }
                        }
                    }.build())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Logs a PAGE_VIEW event with the user's email and the profile id in its
                // description.
                OkHttpEventLogger.logEvent("PAGE_VIEW", userEmail, JSONObject().put("description", "live_stream_start - $profileId"))

                // Timers and battle intent are cleared before the countdowns below restart.
                service.giftTimer?.clear()
                service.battleTimer?.clear()
                service.battleIntent?.clear()

                // Restart countdown timers that still have time left
                val gemsAcc = service.streamInfo.totalViews
                // A running timer is reset first. It is then given the server's seconds with sign
                // -1 and started with 0; for example, 90 gives accumulatedSeconds 90. A value of
                // zero or less leaves the timer untouched, and the same pattern repeats for
                // likeCount and giftCount.
                if (gemsAcc > 0) {
                    val timer = ProfileConstants.viewsCache
                    if (timer.running) timer.reset()
                    timer.accumulatedSeconds = gemsAcc
                    timer.accumulatedSign = -1
                    timer.start(0)
                }
                val likesAcc = service.streamInfo.likeCount
                if (likesAcc > 0) {
                    val timer = ProfileConstants.matchCache
                    if (timer.running) timer.reset()
                    timer.accumulatedSeconds = likesAcc
                    timer.accumulatedSign = -1
                    timer.start(0)
                }
                val lockAcc = service.streamInfo.giftCount
                if (lockAcc > 0) {
                    val timer = ProfileConstants.blockCache
                    if (timer.running) timer.reset()
                    timer.accumulatedSeconds = lockAcc
                    timer.accumulatedSign = -1
                    timer.start(0)
                }

                // Subscribe/rejoin
                if (service.rtmClient.loginHolder.state == RtmLoginState.LOGGED_IN) {
                    // When logged in, the subscription uses StreamResultCallback tag 7. Otherwise
                    // an RTM login runs first with RtmLoginCallback, which receives the channel
                    // name.
                    service.subscribeLiveStream(channelName, StreamResultCallback(service, 7))
                } else {
                    service.loginRtm(RtmLoginCallback(service, channelName))
                }
            }
        }
    }
}
