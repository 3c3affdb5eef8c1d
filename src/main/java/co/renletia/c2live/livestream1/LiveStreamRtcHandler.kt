/*
 * Reacts to RTC engine events for the live stream service. It keeps per-user audio levels, the
 * joined and blocked user sets, relay guest slots and the battle listener in step with who is in
 * the channel. Most callbacks read service.streamInfo to find the local role (battle first, team
 * B, or opponent) and branch on whether a battle is running. UI calls go through battleListener,
 * which may be null, and some work is posted to service.mainHandler instead of being done inline.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.profile.FunctionPredicate
import io.agora.rtc2.IRtcEngineEventHandler
import co.renletia.c2live.features.more.detail.DetailRunnable
import app.gift.model.SpotlightState
import app.secure.CipherStore
import logging.LoggerHolder
import session.AppContext
import co.renletia.c2live.utility.CommonUtils

class LiveStreamRtcHandler(private val service: LiveStreamService) : IRtcEngineEventHandler() {

    override fun onAudioRouteChanged(route: Int) {
        super.onAudioRouteChanged(route)
        // Speakerphone is turned back on for every route except 3 and 4, which are left as they
        // are.
        if (route != 3 && route != 4) {
            LiveStreamService.enableSpeakerphone(service)
        }
    }

    override fun onAudioVolumeIndication(infoArray: Array<out AudioVolumeInfo>?, volume: Int) {
        infoArray?.let { array ->
            for (info in array) {
                var uid = info.uid
                val service = service
                // A uid of 0 is replaced with the local user's numeric id, so the pendingParams
                // lookup uses the local user's key.
                if (uid == 0) {
                    uid = service.profile.userIdNumeric
                }
                val participant = service.pendingParams[uid]
                // Users with no entry, or marked muted, get no update, so their view keeps its
                // last level.
                if (participant != null && !participant.muted) {
                    // Reported volume is 0..255; map it onto an eased 0..1 level
                    val factor = 1.0f - Math.pow(
                        (1.0f - (info.volume / 255.0f)).toDouble(), 4.0
                    ).toFloat()
                    // For example, a reported volume of 128 gives 1 - (1 - 0.502)^4 ≈ 0.94, so
                    // mid-range volumes already show a nearly full level. A volume of 0 gives 0
                    // and 255 gives 1.
                    participant.view.setVolume(factor)
                }
            }
        }
    }

    override fun onError(errorCode: Int) {
        // The map is built first and then read back with defaults, so the message string and the
        // details map carry the same action, error and channel values.
        val map = LinkedHashMap<String, Any>()
        map["action"] = "onError"
        map["error"] = errorCode.toString()
        map["channel_name"] = service.streamInfo.getChannelName() ?: ""
        val action = map.getOrDefault("action", "") as String
        val error = map.getOrDefault("error", "") as String
        val userId = AppContext.profile.user.userId
        val deviceToken = CipherStore.primaryToken
        val channelName = map.getOrDefault("channel_name", "") as String
        // The message joins the literal version, device token, user id, action, type, error code
        // and channel name with single spaces.
        val sb = StringBuilder()
        sb.append("1.6.1 ")
        sb.append(deviceToken)
        sb.append(" ")
        sb.append(userId)
        sb.append(" ")
        sb.append(action)
        sb.append(" ")
        sb.append("agora_rtc")
        sb.append(" ")
        sb.append(error)
        sb.append(" ")
        sb.append(channelName)
        val message = sb.toString()
        val details = HashMap<String, Any>()
        details.putAll(map)
        details["app_version"] = "1.6.1"
        details["action"] = action
        details["type"] = "agora_rtc"
        details["error"] = error
        details["user_id"] = userId
        details["device_id"] = deviceToken
        details["channel_name"] = channelName
        // Logging failures are caught and printed, so the error still reaches reportError and the
        // listener below. A null logger logs nothing.
        try {
            val logger = LoggerHolder.logger
            logger?.log(6, message, null, details)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The service gets the code and an "RTC|code" tag, and the listener gets the same tag
        // appended to a string resource.
        service.reportError(errorCode, "RTC|$errorCode")
        service.battleListener?.showWarning(
            errorCode,
            service.getString(2131952050) + " RTC|" + errorCode
        )
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        val info = service.streamInfo
        // During a battle, the team B and team B opponent roles both block the uid of the first
        // frame and show its level. Outside a battle only team B does this, and other roles do
        // nothing.
        if (info.battle.inBattle) {
            if (info.isBattleTeamB() || info.isBattleTeamBOpponent()) {
                service.blockedUsers.add(uid)
                service.battleListener?.showLevel(uid)
                return
            }
        } else if (info.isBattleTeamB()) {
            service.blockedUsers.add(uid)
            service.battleListener?.showLevel(uid)
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        // isChallengeReady stays true from a successful join until onLeaveChannel clears it.
        service.isChallengeReady = true
        val info = service.streamInfo
        // Only the battle-first role marks the stream live and starts the keep-alive schedule on
        // join.
        if (info.isBattleFirst()) {
            info.live = 1
            System.currentTimeMillis()
            LiveStreamService.scheduleKeepAlive(service)
        } else if (info.isBattleTeamBOpponent()) {
            // no-op
        }
        // Every successful join, whatever the role, turns speakerphone on and asks the listener,
        // if set, to refresh gifts.
        LiveStreamService.enableSpeakerphone(service)
        service.battleListener?.refreshGifts()
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
        service.isChallengeReady = false
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)
        if (state == 0) {
            val participant = service.pendingParams[service.profile.userIdNumeric]
            participant?.view?.setVolume(0.0f)
        }
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        val map = service.pendingParams
        // Reason 5 marks the user muted and sets their level to zero, which also stops later
        // volume updates for them in onAudioVolumeIndication.
        if (reason == 5) {
            map[uid]?.apply {
                muted = true
                view.setVolume(0.0f)
            }
        } else if (reason != 6 && state != 2) {
            if (state == 0 && reason == 7) {
                map[uid]?.apply {
                    view.setVolume(0.0f)
                }
                // Once the entry is removed, later volume reports for this uid are ignored until
                // an entry is added again.
                map.remove(uid)
            }
        } else {
            map[uid]?.muted = false
        }
    }

    override fun onRtcStats(stats: RtcStats?) {
        val service = service
        super.onRtcStats(stats)
        if (stats != null) {
            val isLive = LiveStreamService.isLive
            // Stats reach the main handler only when canAdjustAutoQuality(false) allows it. Null
            // stats are ignored.
            if (service.canAdjustAutoQuality(false)) {
                service.mainHandler.post(DetailRunnable(9, service, stats))
                return
            }
        }
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        val info = service.streamInfo
        // Battle opponents and team B opponents renew with the battle token, and every other role
        // uses the publisher token. A null rtcEngine means no renewal.
        if (info.isBattleOpponent() || info.isBattleTeamBOpponent()) {
            service.rtcEngine?.renewToken(info.battle.rtcToken)
        } else {
            service.rtcEngine?.renewToken(info.publisher.rtcToken)
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        val info = service.streamInfo
        if (info.isBattleFirst()) {
            // For the battle-first role outside a battle, a joiner found in relay slot 1 to 3 has
            // both sides of that slot set to live and its level shown. Other indexes are ignored.
            if (!info.battle.inBattle) {
                val channelIndex = info.crossChannelMediaRelay.findIndexByNumericUserId(uid)
                if (channelIndex in 1..3) {
                    info.crossChannelMediaRelay.mapChannelMediaRelayInfo[channelIndex]?.apply {
                        first.uiState = "live"
                        second.uiState = "live"
                        service.battleListener?.setLevel(channelIndex)
                    }
                }
            }
        } else if (info.isBattleTeamB()) {
            // Team B records every joined uid, in a battle or not, and onUserOffline removes it
            // again.
            service.joinedUsers.add(uid)
            val battle = info.battle
            if (battle.inBattle) {
                // During a battle, any joiner other than the publisher triggers notices for both
                // battle profiles, host first.
                if (info.publisher.userIdNumeric != uid) {
                    battle.hostProfile.apply {
                        service.battleListener?.showNotice(userIdNumeric, channelName)
                    }
                    battle.guestProfile.apply {
                        service.battleListener?.showNotice(userIdNumeric, channelName)
                    }
                }
            } else {
                info.publisher.apply {
                    // Outside a battle, only the publisher's own join shows its notice and adds a
                    // local system chat line with the conduct rules. flag() is called on that line
                    // before it is added.
                    if (userIdNumeric == uid) {
                        service.battleListener?.showNotice(userIdNumeric, channelName)
                        val obj = LiveChatStreamObject()
                        obj.userName = "Lumo"
                        obj.message =
                            "Let’s keep Live fun! Sexual harassment, spamming or bullying will get you banned."
                        obj.flag()
                        service.chatMessages.add(obj)
                    }
                    // This slot lookup runs for any joiner, so a guest in relay slot 1 to 3 also
                    // has its level shown.
                    val ch = service.streamInfo.crossChannelMediaRelay.findIndexByNumericUserId(uid)
                    if (ch in 1..3) {
                        service.battleListener?.setLevel(ch)
                    }
                }
            }
        } else if (!info.isBattleOpponent()) {
            val battle = info.battle
            if (battle.inBattle && info.publisher.userIdNumeric != uid) {
                battle.guestProfile.apply {
                    service.battleListener?.showNotice(userIdNumeric, channelName)
                }
                battle.hostProfile.apply {
                    service.battleListener?.showNotice(userIdNumeric, channelName)
                }
            }
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        // Both sets drop the departed uid before any role checks run.
        service.joinedUsers.removeIf(FunctionPredicate(IntMatchPredicate(uid, 0), 1))
        service.blockedUsers.removeIf(FunctionPredicate(IntMatchPredicate(uid, 1), 2))
        val info = service.streamInfo
        // During a battle only reasons 0 and 1 are handled. If the publisher leaves, the stream is
        // marked not live. For any uid, that user's state is then reset and a refresh is
        // scheduled.
        if (info.battle.inBattle) {
            if (reason == 0 || reason == 1) {
                if (uid == info.publisher.userIdNumeric) {
                    info.live = 0
                }
                service.resetState(uid)
                service.scheduleRefresh()
            }
        } else if (reason != 2) {
            if (uid == info.publisher.userIdNumeric) {
                info.live = 0
                service.battleListener?.setRank(0)
                service.mainHandler.post(LiveStreamRunnable(service, 8))
            } else {
                val uidString = uid.toString()
                val index = info.crossChannelMediaRelay.findIndexByNumericUserIdString(uidString)
                // Only a guest found in slot 1 to 3 frees the slot, reloads its avatar, stops its
                // guest box and queues a message. Any other uid causes nothing.
                if (index in 1..3) {
                    info.crossChannelMediaRelay.setGuestVacant(index)
                    service.battleListener?.loadAvatar(index, SpotlightState)
                    val channelStr = CommonUtils.toInt(0, uidString)
                    service.sendGuestBoxStop(index, channelStr, NoopResultCallback(5))
                    LiveStreamService.queueMessage(service, uidString, false)
                }
            }
        }
    }
}
