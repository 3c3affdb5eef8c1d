/*
 * kind selects one of three counters on a LiveStreamInfo (totalViews, likeCount, giftCount) or a
 * deferred API send. For kinds 0 to 2, owner is the viewer fragment and payload is the stream. The
 * result is clamped to zero or more and stored. A positive count shows its views with formatted
 * text. Zero resets a ProfileConstants cache and calls a visibility setter on the fragment. If the
 * fragment's host is destroyed, the matching cache is ticked through UsageTimer instead, and the
 * stream is left unchanged.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import app.listeners.ResultListener
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UsageTimer
import app.api.ApiClient
import app.api.ApiTask

// kind picks which counter is updated; any other kind runs the send task held in owner
class ViewerStatsCallback(
    val kind: Int,
    val owner: Any,
    val payload: Any
) : ResultListener {
    override fun onResult(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as LiveStreamViewerFragment
                // A null result counts as zero; a non-null value that is not a Long makes this
                // cast throw ClassCastException.
                val count = value as Long?
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.viewsCache)
                } else {
                    // Null or negative counts clamp to 0: for example, -3 becomes 0 and takes the
                    // reset branch, while 1500 is stored and passed to formatDuration.
                    val totalViews = if (count != null && count > 0L) count else 0L
                    val stream = payload as LiveStreamInfo
                    stream.totalViews = totalViews
                    // Zero resets viewsCache and calls setViewsVisible(true); unlike kinds 1 and
                    // 2, no refreshCounts call follows.
                    if (totalViews < 1) {
                        ProfileConstants.viewsCache.reset()
                        fragment.setViewsVisible(true)
                    } else {
                        val b = fragment.binding!!
                        b.rotateButton.visibility = View.VISIBLE
                        b.levelText.visibility = View.VISIBLE
                        b.gradientOverlay.visibility = View.VISIBLE
                        b.lineView.visibility = View.VISIBLE
                        b.levelText.text = CommonUtils.formatDuration(totalViews)
                    }
                }
            }
            1 -> {
                val fragment = owner as LiveStreamViewerFragment
                val count = value as Long?
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.matchCache)
                } else {
                    val likes = if (count != null && count > 0L) count else 0L
                    val stream = payload as LiveStreamInfo
                    stream.likeCount = likes
                    if (likes < 1) {
                        ProfileConstants.matchCache.reset()
                        fragment.setLikesVisible(true)
                        // refreshCounts follows the reset only for the like and gift counters.
                        fragment.refreshCounts()
                    } else {
                        val b = fragment.binding!!
                        b.gradientBottom.visibility = View.VISIBLE
                        b.spacerView.visibility = View.VISIBLE
                        b.followButton.visibility = View.VISIBLE
                        b.nicknameText.visibility = View.VISIBLE
                        b.nicknameText.text = CommonUtils.formatDuration(likes)
                    }
                }
            }
            2 -> {
                val fragment = owner as LiveStreamViewerFragment
                val count = value as Long?
                if (fragment.isHostDestroyed()) {
                    UsageTimer.tickNow(ProfileConstants.blockCache)
                } else {
                    val gifts = if (count != null && count > 0L) count else 0L
                    val stream = payload as LiveStreamInfo
                    stream.giftCount = gifts
                    if (gifts < 1) {
                        ProfileConstants.blockCache.reset()
                        fragment.setGiftsVisible(true)
                        fragment.refreshCounts()
                    } else {
                        val b = fragment.binding!!
                        b.gradientLeft.visibility = View.VISIBLE
                        b.spacerTwo.visibility = View.VISIBLE
                        b.giftButton.visibility = View.VISIBLE
                        b.idText.visibility = View.VISIBLE
                        b.idText.text = CommonUtils.formatDuration(gifts)
                    }
                }
            }
            else -> {
                // Fallback branch: owner must be an ApiTask and payload a StringBuilder, which
                // becomes the task's argument on ApiClient.executor; value is ignored.
                val task = owner as ApiTask
                task.executeOnExecutor(ApiClient.executor, payload as StringBuilder)
            }
        }
    }
}
