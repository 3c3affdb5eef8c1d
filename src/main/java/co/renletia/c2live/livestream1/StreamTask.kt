/*
 * Runs one battle or live-stream step on LiveStreamService, chosen by mode. Modes 0 and 3 send the
 * challenge hello, prepare the battle channel and subscribe to the host profile's battle channel,
 * and differ only in the LiveStreamResultCallback mode (0 or 2). Mode 2 pings, schedules
 * keep-alive and subscribes to the host stream. Mode 1 and every other mode join RTC, then log a
 * battle-info error when the info is not shown and host is absent from rtmClient's pendingTasks.
 */
package co.renletia.c2live.livestream1

class StreamTask(

    val service: LiveStreamService,

    val host: String,

    val mode: Int

) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {

                LiveStreamService.sendChallengeHello(service)
                LiveStreamService.prepareBattleChannel(service)
                service.subscribeBattle(service.streamInfo.battle.hostProfile.channelName, LiveStreamResultCallback(service, host, 0))
            }
            2 -> {

                val info = service.streamInfo

                // Team B gets StreamResultCallback action 1, which on success sends the challenge
                // hello, prepares the battle channel and joins RTC; every other team gets
                // LiveStreamResultCallback mode 3.
                if (info.isBattleTeamB()) {

                    LiveStreamService.sendPing(service)
                    LiveStreamService.scheduleKeepAlive(service)

                    service.subscribeLiveStream(host, StreamResultCallback(service, 1))

                } else {

                    LiveStreamService.sendPing(service)
                    LiveStreamService.scheduleKeepAlive(service)

                    service.subscribeLiveStream(host, LiveStreamResultCallback(service, host, 3))
                }
            }
            1 -> {

                service.joinRtcChannel()

                if (!service.battleInfoShown) {
                    val pendingTasks = service.rtmClient.pendingTasks
                    if (!pendingTasks.contains(host)) {
                        LiveStreamService.logBattleInfoError(service)
                    }
                }
            }
            3 -> {

                LiveStreamService.sendChallengeHello(service)
                LiveStreamService.prepareBattleChannel(service)
                service.subscribeBattle(service.streamInfo.battle.hostProfile.channelName, LiveStreamResultCallback(service, host, 2))
            }
            else -> {

                service.joinRtcChannel()

                if (!service.battleInfoShown) {
                    val pendingTasks = service.rtmClient.pendingTasks
                    if (!pendingTasks.contains(host)) {
                        LiveStreamService.logBattleInfoError(service)
                    }
                }
            }
        }
    }
}
