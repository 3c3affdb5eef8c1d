/*
 * Packs one deferred action into a Runnable: the tag in third picks the action when run is called,
 * and each branch casts first and second to its own types and gives delayMillis its own role. Tag
 * 0 reports a rendered first frame to a video player, tag 1 forwards to view_setPreDraw, tag 2
 * shows a special gift on a live stream viewer, and any other tag records an activity. A tag
 * paired with the wrong argument types makes run throw ClassCastException.
 */
package fenlato

import analytics.RenderedFirstFrameEvent
import android.content.Context
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.metrics.performance.DelegatingOnPreDrawListener
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.SpotlightStateTask
import com.facebook.appevents.ListenerEvent
import com.facebook.appevents.internal.ActivityLifecycleTracker
import playback.PlaybackUtil
import video.VideoEventDispatcher

class DeferredTask : Runnable {
    /**
     * The caller must give first and second the types that the chosen tag's branch casts them to.
     */
    constructor(first: Any?, second: Any?, delayMillis: Long, third: Int) {
        this.third = third
        this.first = first
        this.second = second
        this.delayMillis = delayMillis
    }

    /**
     * Fixes the tag at 3, which no case in run matches, so this task always ends in
     * ActivityLifecycleTracker.trackActivity.
     */
    constructor(delayMillis: Long, mainActivity: String, context: Context) {
        this.third = 3
        this.first = mainActivity
        this.second = context
        this.delayMillis = delayMillis
    }

    val delayMillis: Long
    val first: Any?
    val second: Any?
    val third: Int

    override fun run() {
        when (this.third) {
            0 -> {
                // Tag 0: first must be a VideoEventDispatcher. The event time is read once and
                // used both to route the event and in its payload.
                val componentListener = (this.first as VideoEventDispatcher).listener
                val sdkInt = PlaybackUtil.sdkInt
                val player = componentListener.player
                val analyticsCollector = player.analyticsCollector
                val eventTime = analyticsCollector.currentEventTime()
                analyticsCollector.sendEvent(
                    eventTime,
                    26,
                    RenderedFirstFrameEvent(eventTime, this.second, this.delayMillis)
                )
                // Identity test: listeners get event 26 only when second is the very object now
                // set as the player's video output, so a stale output reaches analytics but not
                // listeners.
                if (player.videoOutput === this.second) {
                    player.listeners.sendEvent(26, ListenerEvent(7))
                }
            }
            // Tag 1: first must be a View and second a DelegatingOnPreDrawListener.
            1 -> DelegatingOnPreDrawListener.view_setPreDraw(
                (this.first as View),
                (this.second as DelegatingOnPreDrawListener),
                this.delayMillis
            )
            2 -> {
                val liveStreamViewerFragment: LiveStreamViewerFragment =
                    first as LiveStreamViewerFragment

                // Tag 2 does nothing once the fragment is closing. Otherwise the gift is tested as
                // love bomb, then multiplier, then spotlight. The first match wins, and a gift
                // that matches none is ignored. Each match hides a showing chat stream and ends
                // with refreshGiftState.
                if (!liveStreamViewerFragment.isClosing()) {
                    LiveStreamBaseFragment.getGiftStore()
                    if (LiveStreamGiftStore.isLoveBombGift(
                            this.second as LiveStreamSpecialGift
                        )
                    ) {
                        if ((this.second as LiveStreamSpecialGift).chatStream.isShowing()) {
                            liveStreamViewerFragment.hideChatStream()
                        }
                        liveStreamViewerFragment.loveBombGifts.add(
                            this.second as LiveStreamSpecialGift
                        )

                        liveStreamViewerFragment.showGift(this.second as LiveStreamSpecialGift)
                        liveStreamViewerFragment.refreshGiftState()

                    } else if (LiveStreamGiftStore.isMultiplierGift(
                            this.second as LiveStreamSpecialGift
                        )
                    ) {
                        if ((this.second as LiveStreamSpecialGift).chatStream.isShowing()) {
                            liveStreamViewerFragment.hideChatStream()
                        }
                        LiveStreamBaseFragment.getGiftStore()
                        if (LiveStreamGiftStore.isMultiplier2x(this.second as LiveStreamSpecialGift)) {
                            // binding!! throws if the binding is null. The one-shot listener runs
                            // the task once, before the view's next draw, and then removes itself.
                            val ivHeartMultiplier2x: View =
                                liveStreamViewerFragment.binding!!.ivHeartMultiplier2x
                            OneShotPreDrawListener.add(
                                ivHeartMultiplier2x,
                                SpotlightStateTask(
                                    ivHeartMultiplier2x, liveStreamViewerFragment,
                                    this.delayMillis, 0
                                )
                            )
                            liveStreamViewerFragment.updateMultiplierState()
                        } else {
                            LiveStreamBaseFragment.getGiftStore()
                            // Same as the 2x path but with ivHeartMultiplier5x and tag 1. A
                            // multiplier gift that is neither 2x nor 5x gets only
                            // refreshGiftState.
                            if (LiveStreamGiftStore.isMultiplier5x(this.second as LiveStreamSpecialGift)) {
                                val ivHeartMultiplier5x: View =
                                    liveStreamViewerFragment.binding!!.ivHeartMultiplier5x
                                OneShotPreDrawListener.add(
                                    ivHeartMultiplier5x,
                                    SpotlightStateTask(
                                        ivHeartMultiplier5x,
                                        liveStreamViewerFragment,
                                        this.delayMillis, 1
                                    )
                                )
                                liveStreamViewerFragment.updateMultiplierState()
                            }
                        }

                        liveStreamViewerFragment.refreshGiftState()
                    } else if (LiveStreamGiftStore.isSpotlightGift(
                            this.second as LiveStreamSpecialGift
                        )
                    ) {
                        if ((this.second as LiveStreamSpecialGift).chatStream.isShowing()) {
                            liveStreamViewerFragment.hideChatStream()
                        }
                        // Both cases load spotlightTime with sign -1. The only difference is that
                        // a running timer is restarted and an idle one is started, each from 0.
                        val countDownTimer = ProfileConstants.viewsCache
                        if (countDownTimer.isRunning) {
                            countDownTimer.time = liveStreamViewerFragment.streamInfo().spotlightTime
                            countDownTimer.accumulatedSign = -1L
                            countDownTimer.restart(0L)
                        } else {
                            countDownTimer.time = liveStreamViewerFragment.streamInfo().spotlightTime
                            countDownTimer.accumulatedSign = -1L
                            countDownTimer.start(0L)
                        }
                        val ivSpotlight: View =
                            liveStreamViewerFragment.binding!!.ivSpotlight
                        OneShotPreDrawListener.add(
                            ivSpotlight,
                            SpotlightStateTask(
                                ivSpotlight, liveStreamViewerFragment,
                                this.delayMillis, 2
                            )
                        )
                        liveStreamViewerFragment.refreshGiftState()
                    }
                }
            }
            else -> {

                // Reached for tag 3 and for any tag outside 0 to 2. Here first must be a String
                // and second a Context.
                ActivityLifecycleTracker.trackActivity(
                    this.delayMillis,
                    this.first as String,
                    this.second as Context
                )

            }
        }
    }
}
