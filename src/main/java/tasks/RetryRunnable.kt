package tasks

import callback.ActionCallback
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.profile.ProfileActionHandler

/**
 * Asks again for the next page of a list after the server said "try again" (status 2102);
 * run by the list's DataCenter.pollTimer. [kind] 2 followers, 4 following, 6 a ProfileActionHandler list; [pointer] is the
 * page pointer that was asked for.
 */
class RetryRunnable(private val kind: Int, private val target: Any, private val pointer: String) : ActionCallback {
    override fun invoke() {
        when (kind) {
            2 -> {
                val fragment = target as FollowerListFragment
                fragment.dataCenter.pollTimer.reset()
                fragment.dataCenter.isLoading = false
                if (!fragment.isHostDestroyed()) fragment.loadMore(pointer)
            }
            6 -> {
                val fragment = target as ProfileActionHandler
                fragment.dataCenter.pollTimer.reset()
                fragment.dataCenter.isLoading = false
                if (!fragment.isHostDestroyed()) fragment.loadMore(pointer)
            }
            else -> {
                val fragment = target as FollowingListFragment
                fragment.dataCenter.pollTimer.reset()
                fragment.dataCenter.isLoading = false
                if (!fragment.isHostDestroyed()) FollowingListFragment.loadMore(fragment, pointer)
            }
        }
    }
}
