/*
 * Routes one result to one of many handlers, chosen by an integer id fixed at construction. The
 * target and extra captured with the id are cast to whatever types that branch expects. Ids 0 and
 * 1 update a LiveStreamActivity's viewer count or follow state, and ids 2, 8 and 9 close a gift
 * panel and hand on the chosen gift. The other ids forward the incoming data to the callback held
 * in extra once the target fragment is ready; if it is not ready, they re-post the delivery on
 * that fragment's handler after 100 ms.
 */
package co.renletia.c2live.livestream1

import android.view.View
import androidx.fragment.app.Fragment
import cache.StreamInfoCache
import app.listeners.ResultListener
import app.listeners.ResultListener as BattleResultCallback
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.host.DescriptionEditFragment
import co.renletia.c2live.livestream1.host.GiftResultHandler
import co.renletia.c2live.livestream1.host.HostUiConsumer
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.ViewerResultListener
import app.tasks.TaskRunnable

// The id selects which action runs with the captured target and extra value.
class LiveStreamDispatcher(val id: Int, val target: Any?, val extra: Any?) : ResultListener {
    /**
     * Each branch casts target, extra and data without checks. A dispatcher built with an id whose
     * argument types don't match the call site throws ClassCastException at its first result, so
     * the caller must pair the id and the argument types consistently.
     */
    override fun onResult(data: Any?) {
        val id: Int = this.id
        val extra: Any? = this.extra
        val t: Any? = this.target
        // Id 0: data is a Pair of stream info and a flag. The activity is updated first, and only
        // then is the same Pair passed on to the optional callback in extra.
        if (id == 0) {
            val activity = t as LiveStreamActivity
            val callback = extra as ResultListener?
            val pair = data as Pair<*, *>
            activity.updateViewerCount(pair.first as LiveStreamInfo, pair.second as Boolean)
            if (callback != null) {
                callback.onResult(pair)
            }
        } else if (id == 1) {
            // Id 1: extra is the user id whose follow state changed, and data is true for
            // followed. The banner fragment's info and the activity's own info are each updated
            // only if their publisher is that user.
            val activity = t as LiveStreamActivity
            val userId = extra as String
            val followed = data as Boolean
            val session = activity.getBannerFragment()
            // The banner fragment may be absent, hence the null check. The following field is set
            // to 1 or 0 alongside the publisher's boolean flag.
            if (session != null && userId == session.info.publisher.user.userId) {
                if (followed) {
                    val info: LiveStreamInfo = session.info
                    info.following = 1
                    info.publisher.user.isFollowing = true
                } else {
                    val info: LiveStreamInfo = session.info
                    info.following = 0
                    info.publisher.user.isFollowing = false
                }
            }
            if (userId == activity.getLiveStreamInfo().publisher.user.userId) {
                if (followed) {
                    activity.getLiveStreamInfo().following = 1
                    activity.getLiveStreamInfo().publisher.user.isFollowing = true
                } else {
                    activity.getLiveStreamInfo().following = 0
                    activity.getLiveStreamInfo().publisher.user.isFollowing = false
                }
                val info: LiveStreamInfo = activity.getLiveStreamInfo()
                // Only the activity's info is saved to StreamInfoCache; the banner's copy changes
                // in memory only.
                StreamInfoCache.save(info)
            }
        } else if (id == 2) {
            // Id 2: removes the gift panel from the battle host fragment, hides its container and
            // restores the controls before handing on the gift. A null gift throws at the !!
            // below, after the panel is already gone.
            val fragment = t as LiveStreamBattleHostFragment
            val giftFragment = extra as LiveStreamGiftFragment
            val gift = data as LiveStreamGift?
            try {
                // commitNow removes the panel at once, so the container can be hidden right after.
                // A failure is only printed, and the remaining steps still run.
                fragment.childFragmentManager.beginTransaction().remove(giftFragment).commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val binding = fragment.binding!!
            binding.giftContainer.visibility = View.GONE
            fragment.restoreControls()
            fragment.refreshControls()
            fragment.onGiftSelected(gift!!)
        } else if (id == 3) {
            val battleFragment = t as LiveStreamBattleFragment
            val callback = extra as BattleResultCallback
            val pair = data as Pair<*, *>?
            if (battleFragment.isReady) {
                callback.onResult(pair)
            } else {
                battleFragment.handler.postDelayed(TaskRunnable(battleFragment, 20, callback, pair), 100L)
            }
        } else if (id == 4) {
            val battleFragment = t as LiveStreamBattleFragment
            val callback = extra as BattleResultCallback
            val pair = data as Pair<*, *>?
            if (battleFragment.isReady) {
                callback.onResult(pair)
            } else {
                battleFragment.handler.postDelayed(TaskRunnable(battleFragment, 21, callback, pair), 100L)
            }
        } else if (id == 5) {
            val fragment = t as LiveStreamHostFragment
            val consumer = extra as HostUiConsumer
            val value = data as Boolean?
            val booleanValue: Boolean = value!!
            if (fragment.isReady) {
                consumer.onResult(value)
            } else {
                fragment.handler.postDelayed({ consumer.onResult(booleanValue) }, 100L)
            }
        } else if (id == 6) {
            val fragment = t as LiveStreamHostFragment
            val handler = extra as GiftResultHandler
            val gift = data as LiveStreamGift?
            if (fragment.isReady) {
                handler.onResult(gift)
            } else {
                fragment.handler.postDelayed(TaskRunnable(fragment, 23, handler, gift), 100L)
            }
        } else if (id == 7) {
            val fragment = t as LiveStreamHostFragment
            val consumer = extra as HostUiConsumer
            val pair = data as Pair<*, *>?
            if (fragment.isReady) {
                consumer.onResult(pair)
            } else {
                fragment.handler.postDelayed(TaskRunnable(fragment, 22, consumer, pair), 100L)
            }
        } else if (id == 8) {
            // Id 8 only removes the gift panel from the description editor; data is ignored.
            val fragment: Fragment = t as DescriptionEditFragment
            val giftFragment = extra as LiveStreamGiftFragment
            try {
                fragment.childFragmentManager.beginTransaction().remove(giftFragment).commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (id == 9) {
            val fragment: Fragment = t as LiveStreamGiftFragment
            val viewerFragment = extra as LiveStreamViewerFragment
            val gift = data as LiveStreamGift?
            if (fragment.isAdded) {
                viewerFragment.closeGiftPanel()
                viewerFragment.showControls(true)
                viewerFragment.onGiftSelected(gift!!)
            }
        } else if (id == 10) {
            val fragment = t as LiveStreamViewerFragment
            val listener = extra as ViewerResultListener
            val value = data as Boolean?
            val booleanValue: Boolean = value!!
            if (fragment.isReady) {
                listener.onResult(value)
            } else {
                fragment.handler.postDelayed({ listener.onResult(booleanValue) }, 100L)
            }
        } else if (id == 11) {
            val fragment = t as LiveStreamViewerFragment
            // Id 11 chains to another dispatcher held in extra, which then runs its own branch
            // with the gift.
            val dispatcher = extra as LiveStreamDispatcher
            val gift = data as LiveStreamGift?
            if (fragment.isReady) {
                dispatcher.onResult(gift)
            } else {
                fragment.handler.postDelayed(TaskRunnable(fragment, 26, dispatcher, gift), 100L)
            }
        } else {
            // Every id not matched above, including negative ones and those above 11, lands here
            // and treats extra as a ViewerResultListener.
            val fragment = t as LiveStreamViewerFragment
            val listener = extra as ViewerResultListener
            val pair = data as Pair<*, *>?
            if (fragment.isReady) {
                listener.onResult(pair)
            } else {
                fragment.handler.postDelayed(TaskRunnable(fragment, 25, listener, pair), 100L)
            }
        }
    }
}
