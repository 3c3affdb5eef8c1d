/*
 * This response callback sends a network result to the profile fragment, choosing a branch by the
 * mode it was built with. Modes 0 and 3 rebuild the photo list, bind the profile and refresh the
 * photo adapter, in that order, or show the empty state when the result is null. Mode 2 replaces
 * the pinned users and updates the paging fields on the data center. Modes 4, 5 and 6 do nothing
 * on success, and most error paths show a global dialog.
 */
package co.renletia.c2live.features.profile

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.renletia.c2live.features.profile.model.BaseProfile
import app.listeners.ResponseCallback
import session.ProfileStore
import org.json.JSONObject

internal class ProfileLoadCallback(
    private val fragment: ProfileFragment,
    private val mode: Int
) : ResponseCallback {
    override fun onSuccess(raw: Any?) { val result = raw as JSONObject?
        when (mode) {
            0 -> {
                if (result == null) {
                    ProfileFragment.showEmptyState(fragment)
                } else {
                    // The content filter on the shared stored profile is reset to 0 before binding
                    // and before the broadcast, which tells the receiver for this action to
                    // refresh its content-filter toggle.
                    ProfileStore.currentProfile.contentFilter = 0
                    ProfileFragment.hideAllStates(fragment)
                    // The adapter is notified last, so it redraws after both the list rebuild and
                    // the profile binding.
                    fragment.buildPhotoList()
                    fragment.bindProfile()
                    fragment.photoAdapter.notifyDataSetChanged()
                    LocalBroadcastManager.getInstance(fragment.hostContext).sendBroadcast(
                        Intent("moreFragmentBroadcastReceiver")
                            .putExtra("shouldUpdateContentFilterToggle", true)
                    )
                }
            }

            6 -> {
            }

            5 -> {
            }

            4 -> {
            }

            3 -> {
                if (result == null) {
                    ProfileFragment.showEmptyState(fragment)
                } else {
                    // Unlike mode 0, this branch parses the result into the fragment's profile and
                    // shows the more button before rebuilding.
                    fragment.profile.parseUserProfile(result)
                    fragment.binding!!.btnMore.visibility = View.VISIBLE
                    ProfileFragment.hideAllStates(fragment)
                    fragment.buildPhotoList()
                    fragment.bindProfile()
                    fragment.photoAdapter.notifyDataSetChanged()
                }
            }

            2 -> {
                if (result != null) {
                    val results = fragment.pinnedUsers
                    val center = fragment.dataCenter
                    // The list is cleared first, so each response replaces the pinned users rather
                    // than appending to them, and a result with no users array leaves the list
                    // empty.
                    results.clear()
                    center.total = result.optInt("total", 0)
                    // Missing fields take defaults: total becomes 0, and the page counts as last
                    // only when is_last_page is exactly 1, so a value of 2 means not last.
                    center.isLastPage = result.optInt("is_last_page", 0) == 1
                    val usersArray = result.optJSONArray("users")
                    if (usersArray != null) {
                        val list = ArrayList<BaseProfile>()
                        for (i in 0..<usersArray.length()) {
                            val value = usersArray.optJSONObject(i)
                            // Null entries are skipped, and each object becomes a new BaseProfile
                            // filled by updateFromJson.
                            val pin = value?.let { user ->
                                BaseProfile().apply {
                                    updateFromJson(user)
                                }
                            }
                            if (pin != null) {
                                list.add(pin)
                            }
                        }
                        fragment.pinnedUsers.addAll(list)
                    }
                    // The loading flag is cleared only for a non-null result, so a null success
                    // leaves isLoading unchanged.
                    center.isLoading = false
                }
            }

            else -> {
            }
        }
    }

    override fun onError(raw: Any?, code: Int, message: String) { val result = raw as JSONObject?
        when (mode) {
            0 -> {
                // Modes 0 and 3 show the empty state as well as the dialog, while modes 4 and 5
                // show only the dialog.
                ProfileFragment.showEmptyState(fragment)
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }

            5 -> {
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }

            4 -> {
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }

            3 -> {
                ProfileFragment.showEmptyState(fragment)
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }

            2 -> {
                // A paging error only clears the loading flag and shows no dialog or empty state.
                fragment.dataCenter.isLoading = false
            }

            else -> {
                // Every mode not listed here, including 1 and 6, refreshes the follow button
                // before the dialog is shown.
                fragment.updateFollowButton()
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }
        }
    }
}
