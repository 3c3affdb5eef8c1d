/*
 * Handles taps on a row of a follower list: `kind` 0 opens the tapped user, and any other value
 * toggles following. Both paths look up the row's current adapter position in the adapter's
 * `profiles`, and drop the tap if that position is stale. A live user gets a progress view on the
 * row, and a `ProfileActionCallback` then runs at once, later through `MainActivity`, or after the
 * stream is requested. Any other user is stored as the selected profile in `AppContainer` before a
 * profile fragment is added. Follow toggles invoke an `UndoActionCallback` before the request is
 * sent.
 */
package co.renletia.c2live.features.more.detail

import android.graphics.Color
import android.view.View
import app.api.ApiRequest
import callback.ActionCallback
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseProgressBar
import app.databinding.ProfileRowBinding as ItemLayoutBinding
import app.ui.DialogManager
import handler.ProfileActionCallback
import loading.LoadingDialogArgs
import core.AppContainer

class ProfileClickListener(
    @JvmField val holder: ProfileViewHolder,
    @JvmField val adapter: ProfileAdapter3,
    @JvmField val kind: Int // 0 = item click, otherwise follow/unfollow
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> handleItemClick()
            else -> handleFollowClick()
        }
    }

    private fun handleItemClick() {
        val applyClick: ProfileAdapter3 = adapter
        val applyHolder: ProfileViewHolder = holder
        val profiles = applyClick.profiles
        // `bindingAdapterPosition` is negative when the holder is no longer bound to an item, so
        // it must be checked before indexing `profiles`.
        val pos = applyHolder.bindingAdapterPosition
        val binding: ItemLayoutBinding = applyHolder.binding
        if (pos < 0) {
            return
        }
        val blockManager: FollowerListFragment = applyClick.fragment
        // The list can shrink after the row was bound, leaving the position past its end.
        if (pos >= profiles.size) return
        val user = profiles[pos]
        if (user.isLive) {
            (binding.dividerView as BaseProgressBar).visibility = View.VISIBLE
            // A transparent text colour hides the detail text, but the text still takes up its
            // space, so the row keeps its size while the progress view shows.
            binding.detailText.setTextColor(Color.TRANSPARENT)
            val callback: ActionCallback = ProfileActionCallback(1, applyHolder, applyClick)
            try {
                // With `LiveStreamService.isLive` already set, the callback runs at once, without
                // stopping or requesting a stream.
                if (LiveStreamService.isLive) {
                    callback.invoke()
                } else if (blockManager.context is MainActivity) {
                    val mainActivity = blockManager.context as MainActivity
                    mainActivity.runDeferred(DeferredActionCallback(blockManager, user, callback, 0))
                } else {
                    CommonUtils.stopLiveStream(blockManager.context)
                    blockManager.requestLiveStream(user, callback)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The callback still runs when any step above throws, so the row's callback work
                // happens on every path.
                callback.invoke()
            }
        } else {
            try {
                // `requireParentFragment` throws when this fragment has no parent; that is caught
                // below, and then nothing opens.
                val fm = blockManager.requireParentFragment().parentFragmentManager
                AppContainer.profileStore.selectedProfile = Profile().apply {
                    this.user = user
                }
                // A tap on the signed-in user's own row opens `ProfileFragment2` instead of
                // `ProfileFragment`.
                if (AppContainer.profile.user.userId == user.userId) {
                    val tag = "MyProfile_${System.currentTimeMillis()}"
                    // The container id comes from `getDefaultValue()` on a `BaseActivity` host and
                    // is 0 otherwise. The millisecond tag gives each tap its own back-stack entry.
                    fm.beginTransaction()
                        .add(if (blockManager.context is BaseActivity) (blockManager.context as BaseActivity).getDefaultValue() else 0, ProfileFragment2(), tag)
                        .addToBackStack(tag)
                        .commit()
                } else {
                    val tag = "Profile_${System.currentTimeMillis()}"
                    AppContainer.profileStore.selectedProfile = Profile().apply { this.user = user }
                    fm.beginTransaction()
                        .add(if (blockManager.context is BaseActivity) (blockManager.context as BaseActivity).getDefaultValue() else 0, ProfileFragment(), tag)
                        .addToBackStack(tag)
                        .commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleFollowClick() {
        val applyClick: ProfileAdapter3 = adapter
        val applyHolder: ProfileViewHolder = holder
        val profiles = applyClick.profiles
        val pos = applyHolder.bindingAdapterPosition
        if (pos < 0 || pos >= profiles.size) return
        val user = profiles[pos]
        if (user.isFollowing) {
            val blockManager: FollowerListFragment = applyClick.fragment
            val uid = user.userId
            // The last argument is 0 here and 1 in the follow branch, so one callback class serves
            // both directions for the row at `pos`.
            val progressCallback: ActionCallback = UndoActionCallback(user, applyClick, pos, 0)
            val successCallback = LoadingDialogArgs(1)
            val errorCallback = LoadingDialogArgs(1)
            // This runs before the request is sent, so the change appears without waiting for the
            // server.
            progressCallback.invoke()
            // When `followTabsFragment` is null, only this list's row is touched.
            blockManager.followTabsFragment?.removeFollowing(uid)
            // `FollowResultCallback` is given 1 for an unfollow and 0 for a follow, together with
            // the user id.
            ApiRequest(blockManager.context).unfollow(uid, FollowResultCallback(blockManager, successCallback, errorCallback, 1, uid))
        } else {
            val blockManager: FollowerListFragment = applyClick.fragment
            val uid = user.userId
            val progressCallback: ActionCallback = UndoActionCallback(user, applyClick, pos, 1)
            val successCallback = LoadingDialogArgs(1)
            val errorCallback = LoadingDialogArgs(1)
            // A blocked user cannot be followed; show the dialog instead
            if (AppContainer.profileStore.blockedIds.contains(uid)) {
                if (DialogManager.instance == null) {
                    // The shared `DialogManager` is created on first use if none exists yet.
                    DialogManager.instance = DialogManager()
                }
                val dialogs = DialogManager.instance as DialogManager
                // A blocked id gets only the dialog: the progress callback is not invoked, the
                // following list is not changed, and no request is sent.
                dialogs.showBlockedMessage(blockManager.hostContext, true)
            } else {
                progressCallback.invoke()
                blockManager.followTabsFragment?.insertFollowing(user)
                ApiRequest(blockManager.context).followLiveUser(uid, FollowResultCallback(blockManager, successCallback, errorCallback, 0, uid))
            }
        }
    }
}
