/*
 * Handles taps on a following-list row. Action 0, the row tap, reads the item at the holder's
 * current adapter position. A live item shows a progress bar and asks MainActivity to resume or
 * open the stream, and any other item opens a profile screen for its publisher. Any other action,
 * the caption tap, unfollows a publisher the user follows: local state is updated first and the
 * unfollow request is sent last. Both paths ignore taps whose position is negative or past the end
 * of adapter.items.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ApiRequest
import loading.LoadingDialogArgs
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.views.BaseProgressBar
import leaderboard.LiveStreamCallback
import network.UnfollowCallback
import session.ProfileStore

class StreamItemClickListener(
    private val holder: ItemViewHolder2,
    private val adapter: LiveStreamFollowingAdapter,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (action == 0) {
            val position = holder.getBindingAdapterPosition()
            val binding = holder.binding
            // A negative position means the holder is not bound to an adapter row
            // (RecyclerView.NO_POSITION is -1), so the tap is dropped.
            if (position < 0) return
            val displayList = adapter.items
            val hostFragment = adapter.fragment
            if (position >= displayList.size) return
            val item = displayList.get(position)
            if (item.isLive()) {
                (binding.progressView as BaseProgressBar).setVisibility(View.VISIBLE)
                // Color 0 is fully transparent, which hides the detail text while the progress bar
                // shows.
                binding.detailText.setTextColor(0)
                val cb = LiveStreamCallback(3, holder, adapter)
                try {
                    val hostContext = hostFragment.hostContext
                    var joined = false
                    if (hostContext is MainActivity) {
                        joined = (hostContext as MainActivity).resumeLiveStream(item)
                    }
                    // cb.execute runs on every way out of this block: after a successful resume,
                    // after opening the stream instead, or after a caught exception.
                    if (joined) {
                        cb.execute()
                    } else {
                        val hostContext2 = hostFragment.hostContext
                        if (hostContext2 is MainActivity) {
                            (hostContext2 as MainActivity).openLiveStream(item)
                        }
                        cb.execute()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    cb.execute()
                }
                return
            }
            val author = item.publisher.user
            try {
                // requireParentFragment throws when the fragment has no parent. The catch below
                // absorbs that, and no profile screen opens.
                val navManager = hostFragment.requireParentFragment().getParentFragmentManager()
                val selfProfile = Profile()
                selfProfile.user = author
                ProfileStore.selectedProfile = selfProfile
                // The publisher's id is compared with the signed-in user's id to choose between
                // the own-profile screen and another user's profile.
                val viewingUserId = ProfileStore.currentProfile.user.userId
                if (viewingUserId == author.userId) {
                    // The timestamp suffix makes each back-stack tag unique, so repeated taps add
                    // separate entries.
                    val tag = "MyProfile_" + System.currentTimeMillis()
                    val tx = navManager.beginTransaction()
                    // The container id falls back to 0 when the host is not a BaseActivity.
                    val containerIdA = if (hostFragment.hostContext is BaseActivity) (hostFragment.hostContext as BaseActivity).getDefaultValue() else 0
                    tx.add(containerIdA, ProfileFragment2(), tag).addToBackStack(tag).commit()
                } else {
                    val profileTag = "Profile_" + System.currentTimeMillis()
                    val targetProfileHolder = Profile()
                    targetProfileHolder.user = author
                    ProfileStore.selectedProfile = targetProfileHolder
                    val tx2 = navManager.beginTransaction()
                    val containerIdB = if (hostFragment.hostContext is BaseActivity) (hostFragment.hostContext as BaseActivity).getDefaultValue() else 0
                    tx2.add(containerIdB, ProfileFragment(), profileTag).addToBackStack(profileTag).commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val position = holder.getBindingAdapterPosition()
            if (position < 0) return
            if (position >= adapter.items.size) return
            val item = adapter.items.get(position)
            // Only rows currently marked as followed can be unfollowed.
            if (!item.isFollowing()) return
            val followFragment = adapter.fragment
            val targetAuthorId = item.publisher.user.userId
            val undoTask = UndoActionCallback(item, adapter, position, 2)
            val remServiceA = LoadingDialogArgs(2)
            val remServiceB = LoadingDialogArgs(2)
            // Decrement the pending counter before the request is sent
            val followTracker = followFragment.dataCenter
            followTracker.total = followTracker.total - 1
            // undoTask runs, and the empty view and follow tab are refreshed, before the request
            // is sent, so the screen changes without waiting for the server.
            undoTask.invoke()
            followFragment.updateEmptyView()
            val profileTab = followFragment.followTabsFragment
            if (profileTab != null) {
                // Keeps the follow tabs' own list in step, keyed by the publisher's user id.
                profileTab.removeFollowing(targetAuthorId)
            }
            val requestClient = ApiRequest(followFragment.hostContext)
            // Both LoadingDialogArgs(2) instances and code 8 go to UnfollowCallback along with the
            // fragment that owns the list.
            requestClient.unfollow(targetAuthorId, UnfollowCallback(followFragment, 8, remServiceA, remServiceB))
        }
    }
}
