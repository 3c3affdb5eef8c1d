/*
 * Runs one of several LiveStreamService tasks chosen by action, so a single Runnable type can be
 * posted to the service's handler. The tasks cover timer shutdown, invitation cleanup,
 * connection-failure handling, ending a battle round, joining channels and releasing the engine.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.R

class LiveStreamRunnable(val liveStreamService: LiveStreamService, val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                liveStreamService.let { service ->
                    service.heartbeatTimer.stop()
                    // Only the heartbeat timer is treated as always present; the gift and battle
                    // timers are nullable and are skipped when absent.
                    service.giftTimer?.stop()
                    service.battleTimer?.stop()
                }
            }
            1 -> {
                liveStreamService.let { service ->
                    if (!(service.invitations as ArrayList<*>).isEmpty()) {
                        service.battleListener?.dismissDialog()
                    }
                }
            }
            2 -> {
                liveStreamService.let { service ->
                    val listener = service.battleListener
                    // With no listener to warn, the service stops itself; otherwise it shows
                    // warning code 58 with the RTM connection-failure text and keeps running.
                    if (listener == null) {
                        service.stopSelf()
                    } else {
                        listener.showWarning(
                            58,
                            service.getString(R.string.error_rtm_connection_failed)
                        )
                    }
                }
            }
            3 -> {
                liveStreamService.let { service ->
                    val streamInfo = service.streamInfo
                    // Only a participant that is in a battle and counts as the opponent ends the
                    // round. The StreamUrlCallback receives the host as channelName, the guest as
                    // name, and action 2.
                    if (streamInfo.battle.inBattle && streamInfo.isBattleOpponent()) {
                        streamInfo.battle.let { battle ->
                            val hostChannelName = battle.hostProfile.channelName
                            val guestChannelName = battle.guestProfile.channelName
                            service.endBattleRound(hostChannelName, StreamUrlCallback(service, hostChannelName, guestChannelName, 2))
                        }
                    }
                }
            }
            4 -> {
                liveStreamService.let { service ->
                    LiveStreamService.isLive
                    service.connectAndJoin()
                }
            }
            5 -> {
                liveStreamService.let { service ->
                    LiveStreamService.isLive
                    service.joinLive()
                }
            }
            6 -> {
                // Join is sent before hello, and only then is the RTC channel joined.
                liveStreamService.let { service ->
                    LiveStreamService.sendJoin(service)
                    LiveStreamService.sendHello(service)
                    service.joinRtcChannel()
                }
            }
            7 -> {
                liveStreamService.let { service ->
                    LiveStreamService.sendJoin(service)
                    LiveStreamService.sendHello(service)
                    // The error is logged only when battle info has not been shown yet and the RTM
                    // client has not joined the publisher's channel.
                    if (!service.battleInfoShown) {
                        val channelName = service.streamInfo.publisher.channelName
                        if (!service.rtmClient.joinedChannels.contains(channelName)) {
                            LiveStreamService.logBattleInfoError(service)
                        }
                    }
                }
            }
            else -> {
                // Every action outside 0-7, including negatives, releases the engine.
                liveStreamService.let { service ->
                    LiveStreamService.isLive
                    service.releaseEngine()
                }
            }
        }
    }
}
