/*
 * A no-argument callback whose kind decides which type the target is cast to and what is done with
 * it, so a target of another type makes the cast throw ClassCastException. Kinds 0 to 2 do nothing
 * once the host is destroyed.
 */
package vip.level

import android.view.View
import callback.ActionCallback
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.livestream1.LiveStreamService

class VipDeferredAction(
    val target: Any,
    val kind: Int   // 0=VipLevelFragment, 1=FollowerList, 2=FollowingList, 3=ProfileActionHandler, else=LiveStreamService
) : ActionCallback {
    override fun invoke() {
        when (kind) {
            0 -> {
                val fragment = target as VipLevelFragment
                // Hides the next button and shows the loading view, the reverse of
                // VipLevelFragment.toggleViews; VipLevelFragment registers this kind as its
                // progress callback.
                if (!fragment.isHostDestroyed()) {
                    (fragment.binding!!.sixthView as TitleBarBinding).btnNext.visibility = View.GONE
                    (fragment.binding!!.seventhView as LoadingBinding).loadingView.visibility = View.VISIBLE
                }
            }
            1 -> {
                val fragment = target as FollowerListFragment
                if (!fragment.isHostDestroyed()) {
                    // The loading flag is reset before the next page is requested; kind 2 does the
                    // same for the following list.
                    fragment.dataCenter.isLoading = false
                    fragment.loadNextPage()
                }
            }
            2 -> {
                val fragment = target as FollowingListFragment
                if (!fragment.isHostDestroyed()) {
                    fragment.dataCenter.isLoading = false
                    fragment.loadNextPage()
                }
            }
            // Kind 3 resets and loads without a host check, and the default kind clears gifts only
            // when battleListener is not null.
            3 -> {
                val handler = target as ProfileActionHandler
                handler.dataCenter.isLoading = false
                handler.loadNextPage()
            }
            else -> (target as LiveStreamService).battleListener?.clearGifts()
        }
    }
}
