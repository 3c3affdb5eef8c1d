/*
 * Receives per-tick values for four countdowns on the host fragment, selected by callbackType: 0
 * for views, 1 for match, 2 for block, and any other value for the gift text. Each branch first
 * checks whether the host is destroyed, and if so only touches its ProfileConstants cache.
 * Otherwise it clamps the value to a non-negative duration and, for types 0 to 2, stores it on
 * liveSession. A zero duration finishes the countdown, while a positive one shows four related
 * views and the formatted time.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.listeners.ResultListener
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UsageTimer

/**
 * Callback for countdown updates
 */
class LiveStreamDurationCallback(
    val fragment: LiveStreamHostFragment,
    val callbackType: Int
) : ResultListener {

    /**
     * raw is cast to Long?, so a non-null value of another type throws ClassCastException. A null
     * value is treated as zero below.
     */
    override fun onResult(raw: Any?) { val data = raw as Long?
        when (callbackType) {
            0 -> {
                // When the fragment is gone, UsageTimer ticks viewsCache instead of updating the
                // UI, and nothing is stored on the session.
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.viewsCache)
                    return
                }
                // Null or non-positive values clamp to 0. For example, -5 becomes 0 and 90 stays
                // 90.
                val duration = if (data != null && data > 0) data else 0L
                fragment.liveSession().viewsCountdown = duration
                // A zero duration resets the cache and runs the fragment's static finish handler
                // instead of showing a time.
                if (duration < 1) {
                    ProfileConstants.viewsCache.reset()
                    LiveStreamHostFragment.onViewsCountdownFinished(fragment)
                } else {
                    // All four views are made visible on every tick before the text is set.
                    val binding = fragment.binding!!
                    binding.dropIcon.visibility = View.VISIBLE
                    binding.dropText.visibility = View.VISIBLE
                    binding.glowGradient.visibility = View.VISIBLE
                    binding.bottomBar.visibility = View.VISIBLE
                    binding.dropText.text = CommonUtils.formatDuration(duration)
                }
            }
            1 -> {
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.matchCache)
                    return
                }
                val duration = if (data != null && data > 0) data else 0L
                // Follows the same clamp, store and finish pattern as type 0, for matchCountdown.
                // Finishing sets the match flag and refreshes the badges.
                fragment.liveSession().matchCountdown = duration
                if (duration < 1) {
                    ProfileConstants.matchCache.reset()
                    fragment.setMatchCountdownFinished(true)
                    fragment.refreshCountdownBadges()
                } else {
                    val binding = fragment.binding!!
                    binding.chatIcon.visibility = View.VISIBLE
                    binding.onlineText.visibility = View.VISIBLE
                    binding.gradientTop.visibility = View.VISIBLE
                    binding.shadeView.visibility = View.VISIBLE
                    binding.onlineText.text = CommonUtils.formatDuration(duration)
                }
            }
            2 -> {
                // A destroyed host ticks blockCache, just as the other branches tick their own
                // caches.
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.blockCache)
                    return
                }
                val duration = if (data != null && data > 0) data else 0L
                fragment.liveSession().blockCountdown = duration
                if (duration < 1) {
                    ProfileConstants.blockCache.reset()
                    fragment.setBlockCountdownFinished(true)
                    fragment.refreshCountdownBadges()
                } else {
                    val binding = fragment.binding!!
                    binding.menuIcon.visibility = View.VISIBLE
                    binding.watchText.visibility = View.VISIBLE
                    binding.gradientBottom.visibility = View.VISIBLE
                    binding.lineDecor.visibility = View.VISIBLE
                    binding.watchText.text = CommonUtils.formatDuration(duration)
                }
            }
            else -> {
                if (fragment.isHostDestroyed()) {
                    // Unlike the other branches, a destroyed host sets likesCache's accumulated
                    // value to 1 rather than ticking a UsageTimer.
                    ProfileConstants.likesCache.setAccumulated(1L)
                    return
                }
                // For a Long, >= 1 is the same test as > 0, so this clamp matches the other
                // branches.
                val duration = if (data != null && data >= 1) data else 0L
                if (duration < 1) {
                    // This timer is not stored on the session. When it finishes, it only shows a
                    // fixed 0:00.
                    fragment.binding!!.giftCountText.text = "0:00"
                } else {
                    fragment.binding!!.giftCountText.text = CommonUtils.formatDuration(duration)
                }
            }
        }
    }
}
