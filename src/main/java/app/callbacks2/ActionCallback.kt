/*
 * Delivers one asynchronous result to a host object chosen when the callback is built. The target
 * is cast to the type its kind implies, and the result is cast to the shape that branch expects
 * (Boolean, Bundle or Pair), so a mismatched target or result throws ClassCastException. The
 * start-up branch registers the session observer, starts the device-settings request whose answer
 * comes back through RequestCallback kind 0, then loads home data and consumable items. The
 * leaderboard branch stores the new tab, clears cached entries and reloads, while the stream
 * branch maps a quality level to encoder settings and pushes them to the RTC engine and the camera
 * capture resizer.
 */
package app.callbacks2

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import app.listeners.ResultListener
import app.leaderboard.LeaderboardFragment
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.viewer.ViewerResultListener
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * Result callback whose behaviour is selected by [kind]:
 *   0 = MainActivity: continue start-up once the result is true
 *   1 = LeaderboardFragment: switch to the tab passed in a Bundle and reload
 *   2 = ViewerResultListener: forward the pair
 *   else = LiveStreamService: apply the video encoder configuration for the reported level
 */
class ActionCallback(val target: Any, val kind: Int) : ResultListener {

    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // A null result throws here, and false skips all four start-up steps.
                if (result as Boolean) {
                    activity.observerRegistry.register(activity.sessionObserver)
                    // The response to this request goes to RequestCallback kind 0, which decides
                    // between showing the block dialog and raising the stored counter.
                    CommonUtils.fetchDeviceSettings(activity, RequestCallback(activity, 0))
                    activity.loadHomeData()
                    BankHelper.loadConsumableItems(activity.host)
                }
            }
            1 -> {
                val fragment = target as LeaderboardFragment
                val bundle = result as Bundle
                // Bundle.getInt returns 0 for a missing key, so a Bundle without "data" selects
                // tab 0 and one without "data2" sets type 0.
                fragment.selectedTab = bundle.getInt("data")
                val thirdTab = fragment.battleDataCenter
                val secondTab = fragment.heartDataCenter
                val firstTab = fragment.gemDataCenter
                // Both selectedTab and mType are written before the busy check below, so a skipped
                // reload still leaves the new tab and type in place for the next load.
                fragment.mType = bundle.getInt("data2")

                // Skip the reload while any tab is still loading
                if (fragment.isRefreshing || firstTab.isLoading || firstTab.isLoadingMore || secondTab.isLoading || secondTab.isLoadingMore || thirdTab.isLoading || thirdTab.isLoadingMore) {
                    // Returning here leaves the top entries, scroll position and update times
                    // unchanged. The followers data center is not part of this check.
                    return
                }

                // The four top entries are cleared before loadLeaderboard, so nothing from the
                // previous list is kept through the reload.
                fragment.topFirst = null
                fragment.topSecond = null
                fragment.topThird = null
                fragment.topFourth = null
                val binding = fragment.binding!!
                binding.recyclerView.scrollToPosition(0)

                // Only the chosen tab's lastUpdateTime is zeroed. An index outside 0..3 skips
                // every reset but still reloads. Example: with "data" = 3, followersDataCenter is
                // reset and the other three keep their times.
                val p = fragment.selectedTab
                if (p == 0) {
                    fragment.selectedTab = 0
                    firstTab.lastUpdateTime = 0L
                } else if (p == 1) {
                    fragment.selectedTab = 1
                    secondTab.lastUpdateTime = 0L
                } else if (p == 2) {
                    fragment.selectedTab = 2
                    thirdTab.lastUpdateTime = 0L
                } else if (p == 3) {
                    fragment.selectedTab = 3
                    fragment.followersDataCenter.lastUpdateTime = 0L
                }
                fragment.loadLeaderboard()
            }
            2 -> {
                val listener = target as ViewerResultListener
                val pair = result as Pair<*, *>
                // The pair is passed on unchanged; the cast only checks that the result is a Pair.
                listener.onResult(pair)
            }
            else -> {
                val service = target as LiveStreamService
                val pair = result as Pair<*, *>

                // first must be a Boolean and second a Number. When first is false, nothing is
                // applied to the engine or the camera.
                val isEnabled = pair.first as Boolean
                if (isEnabled) {
                    // toInt truncates, so a reported 3.7 is compared as 3.
                    val level = (pair.second as Number).toInt()
                    val audioStateFair = service.audioState

                    // Select the encoder configuration for the reported level
                    val config = if (level == audioStateFair.LEVEL_EXCELLENT) {
                        // The levels are tested in order and the first match wins. Literal 0 is
                        // tested after all named levels, and any level that matches nothing gets
                        // the same buildPortraitConfig result as LEVEL_GOOD.
                        VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_1920x1080,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                            5000,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        ).apply {
                            // Excellent asks for 1080p at 30 fps with bitrate 5000, and may fall
                            // to 24 fps and 4000. MAINTAIN_RESOLUTION makes the encoder drop frame
                            // rate rather than resolution under pressure.
                            minFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24.value
                            minBitrate = 4000
                            degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_RESOLUTION
                        }
                    } else if (level == audioStateFair.LEVEL_GREAT) {
                        VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_1920x1080,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                            4000,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        ).apply {
                            // Great keeps the Excellent shape, with each bitrate 1000 lower (4000
                            // target, 3000 floor).
                            minFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24.value
                            minBitrate = 3000
                            degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_RESOLUTION
                        }
                    } else if (level == audioStateFair.LEVEL_GOOD) {
                        LiveStreamService.buildPortraitConfig()
                    } else if (level == audioStateFair.LEVEL_FAIR) {
                        // Fair drops to 720p. Because the minimum frame rate equals the 24 fps
                        // target, frame rate has no room to fall, and bitrate may go from 2200
                        // down to 1500.
                        val fpsFair = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
                        VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_1280x720,
                            fpsFair,
                            2200,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        ).apply {
                            minFrameRate = fpsFair.value
                            minBitrate = 1500
                            degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_RESOLUTION
                        }
                    } else if (level == audioStateFair.LEVEL_POOR) {
                        VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_640x480,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                            1200,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        ).apply {
                            minFrameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24.value
                            minBitrate = 900
                            // Poor switches to MAINTAIN_FRAMERATE, so resolution gives way before
                            // the frame rate of 480p at 30 fps.
                            degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE
                        }
                    } else if (level == 0) {
                        // Level 0 is the lowest setting: 480p at a fixed 24 fps, with bitrate 900
                        // and a floor of 600.
                        val fpsTwentyFour = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
                        VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_640x480,
                            fpsTwentyFour,
                            900,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                        ).apply {
                            minFrameRate = fpsTwentyFour.value
                            minBitrate = 600
                            degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE
                        }
                    } else {
                        LiveStreamService.buildPortraitConfig()
                    }

                    // Any exception here is printed and swallowed. The encoder config may already
                    // be applied when the capture-size step fails.
                    try {
                        val engine = service.rtcEngine
                        // A null engine skips the encoder config silently, but the capture-size
                        // step below still runs.
                        engine?.setVideoEncoderConfiguration(config)

                        // The capture size is only applied on OpenGL ES 3.0 or newer
                        val appCtx = service.applicationContext
                        val am = appCtx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // reqGlEsVersion packs the major version in the upper 16 bits and the
                        // minor in the lower, so 3.0 is 196608 and 3.1 (0x30001) also passes the
                        // check.
                        val glesVersion = am.getDeviceConfigurationInfo().reqGlEsVersion
                        val OPENGLES_3_0 = 196608 // 0x30000

                        if (glesVersion >= OPENGLES_3_0) {
                            val configurator = service.cameraConfigurator
                            if (configurator != null) {
                                val videoEncoder = configurator.captureResizer
                                if (videoEncoder != null) {
                                    // The size is assigned before applyCaptureSize, which then
                                    // acts on the new value. A null configurator or resizer skips
                                    // this step.
                                    val captureSize = service.resolveCaptureSize()
                                    videoEncoder.captureSize = captureSize
                                    videoEncoder.applyCaptureSize()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
