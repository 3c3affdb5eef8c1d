/*
 * Drives the battle countdown as a chain of steps. Each action sets the listener's timer display
 * and battleStage, then starts battleTimer2 with a duration, a tick interval, a
 * BattleStateCallback and the next LiveStreamStateAction. Action 2 (3 s, stage 1) leads to action
 * 1 (120 s, stage 2), which leads to action 0; action 0 posts LiveStreamRunnable action 3 after 2
 * s to end the round. Action 3 runs a 15 s stage-4 timer that leads to action 5, which restarts
 * the 3 s countdown. Action 6 rebuilds the camera pipeline, and any other action returns the
 * NotificationManager.
 */
package co.renletia.c2live.livestream1

import android.app.NotificationManager
import android.content.Context
import camera.CameraConfigurator
import camera.EffectConfigWrapper
import common.OutputBase as StreamComponent

class LiveStreamStateAction(val liveStreamService: LiveStreamService, val action: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (action) {
            0 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(2)
                    // The round is ended two seconds later by LiveStreamRunnable action 3, not
                    // here.
                    service.mainHandler.postDelayed(LiveStreamRunnable(service, 3), 2000L)
                }
            }
            1 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(1)
                    // battleRemainingMillis is seeded with the same value passed to start, here
                    // 120000 ms.
                    service.battleRemainingMillis = 120000L
                    service.battleStage = 2
                    service.battleTimer2.start(
                        120000L,
                        0L,
                        BattleStateCallback(service, 1),
                        LiveStreamStateAction(service, 0)
                    )
                }
            }
            2 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(0)
                    service.battleRemainingMillis = 3000L
                    service.battleStage = 1
                    service.battleTimer2.start(
                        3000L,
                        0L,
                        BattleStateCallback(service, 2),
                        LiveStreamStateAction(service, 1)
                    )
                }
            }
            3 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(3)
                    service.battleStage = 4
                    service.battleRemainingMillis = 15000L
                    service.streamInfo.battle.let { battle ->
                        battle.hostProfile.lastUpdated = 0L
                        battle.guestProfile.lastUpdated = 0L
                    }
                    service.battleStage = 4
                    service.battleTimer2.start(
                        15000L,
                        1000L,
                        BattleStateCallback(service, 6),
                        LiveStreamStateAction(service, 5)
                    )
                }
            }
            4 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(4)
                    // startBattleRound runs only for the opponent, but both sides restart the same
                    // 3 s stage-1 countdown that action 2 starts.
                    if (service.streamInfo.isBattleOpponent()) {
                        service.startBattleRound()
                    }
                    service.battleStage = 1
                    service.battleTimer2.start(
                        3000L,
                        0L,
                        BattleStateCallback(service, 2),
                        LiveStreamStateAction(service, 1)
                    )
                }
            }
            // Follows the same steps as action 4; this is the step handed to the 15 s timer from
            // action 3.
            5 -> {
                liveStreamService.let { service ->
                    service.battleListener?.setTimer(4)
                    if (service.streamInfo.isBattleOpponent()) {
                        service.startBattleRound()
                    }
                    service.battleStage = 1
                    service.battleTimer2.start(
                        3000L,
                        0L,
                        BattleStateCallback(service, 2),
                        LiveStreamStateAction(service, 1)
                    )
                }
            }
            6 -> {
                liveStreamService.let { service ->
                    if (service.streamInfo.isBattleFirst()) {
                        val camConfig = service.cameraConfigurator
                        // The current configurator, if it is running, is stopped before its
                        // replacement is built.
                        if (camConfig != null && !camConfig.stopped) {
                            camConfig.stopped = true
                            camConfig.applyState()
                        }
                        val effectConfig = CameraConfigurator(service.applicationContext, service)
                        val settings = effectConfig.settings
                        // Lens and capture size are applied in two separate commits, lens first;
                        // when settings is null, both are skipped.
                        settings?.let { v ->
                            v.selectLens(service.lensSelector)
                            v.commit()
                        }
                        settings?.let { v ->
                            v.captureSize = service.resolveCaptureSize()
                            v.commit()
                        }
                        service.renderer?.let { renderer ->
                            val adjust = EffectConfigWrapper(effectConfig)
                            val pair = arrayOf<StreamComponent>(service.effectFrameSource, service.audioHolder)
                            renderer.setInput(adjust)
                            // setOutputs is queued on the renderer's own event queue, while
                            // setInput is called directly.
                            renderer.queueEvent(Runnable { renderer.setOutputs(*pair) })
                        }
                        // The new configurator is un-stopped only after the renderer is wired, and
                        // it is stored even when the renderer is null.
                        effectConfig.let { config ->
                            if (config.stopped) {
                                config.stopped = false
                                config.applyState()
                            }
                        }
                        service.cameraConfigurator = effectConfig
                    }
                }
            }
            else -> {
                // This branch returns the NotificationManager; all other branches fall through to
                // return Unit.
                return liveStreamService.let { service ->
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                }
            }
        }
        return Unit
    }
}
