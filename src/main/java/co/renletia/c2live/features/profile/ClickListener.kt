package co.renletia.c2live.features.profile

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.api.ApiRequest
import app.briromex.BriroMexFragment
import co.renletia.c2live.R
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.DataCenter
import session.ProfileStore

/**
 * Clicks on another user's profile ([ProfileFragment]); [mode]: 0 photo, 1 gifter level badge,
 * 2 followers, 3 following, 4 supporters, 5 follow button, 6/7 bio / "read more", 8 back,
 * 9 show filtered photos, 10 retry after a load error, 11 the "more" menu (share, report, block).
 */
class ClickListener(private val fragment: ProfileFragment, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.openPhotoPreview()
            1 -> open(BriroMexFragment(), "More/BriroMex_")
            2, 3 -> {
                val tabs = ProfileFollowTabsFragment.newInstance(
                    fragment.profile.user.userId,
                    fragment.pinnedUsers,
                    fragment.dataCenter,
                    ArrayList<LiveStreamInfo>(),
                    DataCenter()
                )
                open(tabs, "Profile/TabFollowerFollowing_" + System.currentTimeMillis())
            }
            4 -> {
                val supporters = SupportCreatorFragment().apply {
                    setPendingUrl(fragment.getString(R.string.cyber_sac_url))
                    currentUrl = "https://supporter.streamhub.example/supporters/" + fragment.profile.user.userId
                }
                open(supporters, "SupportCreator_")
            }
            5 -> fragment.toggleFollow()
            6, 7 -> {
                val bio = fragment.binding!!.tvBio
                if (bio.maxLines <= 5) {
                    fragment.expandBioTextAnimator.start()
                } else {
                    fragment.collapseBioTextAnimator.start()
                }
            }
            8 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            9 -> {
                fragment.binding!!.rvPhotos.visibility = View.VISIBLE
                fragment.binding!!.photosLockedBg.visibility = View.GONE
                fragment.binding!!.tvPhotosLockedTitle.visibility = View.GONE
                fragment.binding!!.tvPhotosLockedMessage.visibility = View.GONE
                fragment.binding!!.btnUnlockPhotos.visibility = View.GONE
            }
            10 -> fragment.loadProfile(false)
            else -> {
                val menu = ProfileMenuFragment().apply {
                    changeListener = fragment
                    secondaryCallback = fragment
                    callback = ProfileCallback {
                        val report = ReportFragment()
                        report.profile = fragment.profile
                        // the menu slides out first and its close pops the top of the back stack: the
                        // report sheet opens once the menu is gone
                        lifecycle.addObserver(LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_DESTROY) open(report, "Report/Menu_")
                        })
                    }
                }
                menu.closeCallback = ProfileCallback {
                    menu.initLayout()
                    toggleBlock()
                }
                open(menu, "Profile/Menu_")
            }
        }
    }

    /**
     * Blocks the member (block/create) or, when already blocked, unblocks them (block/destroy); the
     * reply handler puts the flag back if the server refuses.
     */
    private fun toggleBlock() {
        val user = fragment.profile.user
        val block = !user.isBlocking
        user.isBlocking = block
        if (block) ProfileStore.blockedIds.add(user.userId) else ProfileStore.blockedIds.remove(user.userId)
        fragment.notifyBlockedUserChanged(user.userId, block)
        if (block) {
            ApiRequest(fragment.context).createBlock(user.userId, ProfileResponseHandler(1, fragment, user.userId))
        } else {
            ApiRequest(fragment.context).destroyBlock(user.userId, ProfileResponseHandler(0, fragment, user.userId))
        }
    }

    private fun open(target: androidx.fragment.app.Fragment, tag: String) {
        try {
            fragment.parentFragmentManager
                .beginTransaction()
                .add(fragment.getContainerId(), target, tag)
                .addToBackStack(tag)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
