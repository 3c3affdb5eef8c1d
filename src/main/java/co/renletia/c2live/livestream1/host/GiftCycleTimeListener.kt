/*
 * Drives a TimeAnimator that cycles gift thumbnails from giftIdsPool in the main image. On each
 * frame it turns the elapsed time into a slot number, totalTime / maxCount. It reloads the image
 * only when that slot differs from the one stored in durationMillis. The animation stops once
 * intervalMillis has passed, and it is torn down early if the host is destroyed or the pool is
 * empty.
 */
package co.renletia.c2live.livestream1.host

import android.animation.TimeAnimator
import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import com.bumptech.glide.Glide

class GiftCycleTimeListener(private val host: BonusGiftFragment) :
    TimeAnimator.TimeListener {
    override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
        // Ends the animator before dismissing, so no more frames reach a dead host.
        if (host.isHostDestroyed()) {
            host.animator.end()
            host.dismissSelf()
            return
        }

        val bonusGiftArgs = host.bonusBot
        val timeAnimator = host.animator

        val ids = bonusGiftArgs.giftIdsPool
        // Also guards the modulo below against division by zero.
        if (ids.isEmpty()) {
            timeAnimator.end()
            host.dismissSelf()
            return
        }

        // Only ends the animator here; the fragment is not dismissed in this branch.
        if (totalTime >= host.intervalMillis) {
            timeAnimator.end()
            return
        }

        // Example: totalTime 250 with maxCount 100 gives slot 2. A maxCount of 0 would throw
        // ArithmeticException.
        val newTimeMillis = totalTime / host.maxCount
        host.timeMillis = newTimeMillis
        // durationMillis holds the last slot loaded, so frames in the same slot skip reloading.
        if (host.durationMillis == host.timeMillis) return

        // Example: slot 7 with a pool of 3 picks index 1; the index wraps around the pool.
        val index = host.timeMillis.toInt() % ids.size
        val manager = Glide.with(host.requireContext())
        val giftId = UserSession.getInstance().session.findGiftById(ids[index])?.resolvedThumbnail
        // Loads a 130dp square with all disk caching, which helps because the same few thumbnails
        // repeat.
        val builder = manager.load(giftId)
            .override(CommonUtils.dpToPxInt(130), CommonUtils.dpToPxInt(130))
            .skipMemoryCache(false)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        builder.into(host.binding!!.mainImage as AppCompatImageView)
        // Recorded after the load starts, so the next frame in the same slot returns early.
        host.durationMillis = host.timeMillis
    }

}
