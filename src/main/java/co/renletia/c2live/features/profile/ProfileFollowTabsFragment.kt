/*
 * Shows a user's followers and following as two tabs in a pager, seeded from lists and DataCenter
 * counters passed as fragment arguments. onCreate restores those arguments, onCreateView binds the
 * back button, tab bar and pager, and onViewCreated builds one child list fragment per tab and
 * hands each its list and counter. insertFollowing and removeFollowing change the following tab's
 * list and total in place, then mirror the new follow flag onto the matching row in the followers
 * tab. A local broadcast receiver is registered with each view and unregistered in onDestroyView.
 */
package co.renletia.c2live.features.profile

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.databinding.FrameData2
import app.callback.ClickDispatcher
import app.callbacks2.MultiActionReceiver

import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.features.standalone.BaseFragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.ArrayList

class ProfileFollowTabsFragment : BaseFragment() {

    /**
     * Set only in onViewCreated, so insertFollowing and removeFollowing must not run before the
     * view exists, or reading these lateinit fields throws.
     */
    private lateinit var liveStreamFollowerListFragment: FollowerListFragment
    private lateinit var liveStreamFollowingListFragment: FollowingListFragment

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads in onViewCreated depend
     * on that window.
     */
    private var binding: FrameData2? = null

    private var userId: String = ""
    /**
     * Replaced in onCreate from the arguments and then given to the followers tab as its profiles.
     */
    var followerList = ArrayList<BaseProfile>()
    private var followerDataCenter = DataCenter()
    var followingList = ArrayList<LiveStreamInfo>()
    private var followingDataCenter = DataCenter()

    init {
        // Set in the initializer so the key is in place before any lifecycle callback of the base
        // class runs.
        tabKey = "MyProfile/TabFollowerFollowing_"
    }

    // Receives follow status changes broadcast locally
    private val followReceiver = MultiActionReceiver(this, 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its empty default; a missing key falls back to an
        // empty list or a new DataCenter.
        arguments?.let {
            userId = it.getString("user_id") ?: ""
            followerList = BundleCompat.getParcelableArrayList(it, "list_follower", BaseProfile::class.java) ?: ArrayList()
            followerDataCenter = BundleCompat.getParcelable(it, "dc_follower", DataCenter::class.java) ?: DataCenter()
            followingList = BundleCompat.getParcelableArrayList(it, "list_following", LiveStreamInfo::class.java) ?: ArrayList()
            followingDataCenter = BundleCompat.getParcelable(it, "dc_following", DataCenter::class.java) ?: DataCenter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.supply_staff_list_fragment, container, false)
        val layout = root as BaseConstraintLayout
        // Holds the id of the view being looked up, so if a lookup fails the exception names that
        // view, for example the tab layout's id when the back button is found but the tab layout
        // is not.
        var missingId = 2131362386
        val backButton = ViewBindings.findChildViewById<ImageButton>(root, 2131362386)
        if (backButton != null) {
            missingId = 2131363133
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, 2131363133)
            if (tabLayout != null) {
                missingId = 2131363724
                val pager = ViewBindings.findChildViewById<ViewPager2>(root, 2131363724)
                if (pager != null) {
                    this.binding = FrameData2(layout, backButton, tabLayout, pager, 17)
                    return layout
                }
            }
        }
        // Reached only when one of the three required children is absent from the inflated layout.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Pairs with the registration at the end of onViewCreated, so each created view registers
        // the receiver once and releases it here.
        LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(followReceiver)
    }

    /**
     * Adds the profile at the top of the following tab, then copies its follow flag to the same
     * user in the followers tab if present.
     */
    fun insertFollowing(baseProfile: BaseProfile) {
        val fragment = liveStreamFollowingListFragment

        // Booleans from the profile become the 1/0 ints LiveStreamInfo stores.
        val newItem = LiveStreamInfo().apply {
            publisher.user = baseProfile
            following = if (baseProfile.isFollowing) 1 else 0
            live = if (baseProfile.isLive) 1 else 0
            spotlightActive = if (baseProfile.isSpotlightActive) 1 else 0
            streamBadgeLevel = baseProfile.streamBadge
            vip = baseProfile.vip
        }

        fragment.items.add(0, newItem)

        // Keeps the counter in step with the list: with 3 items and total 3, the new row lands at
        // index 0 and total becomes 4; updateEmptyView runs after the count changes.
        fragment.dataCenter.total++
        fragment.updateEmptyView()

        fragment.recyclerAdapter.notifyItemInserted(0)

        (fragment.binding!!.listView as RecyclerView).scrollToPosition(0)

        val followerFrag = liveStreamFollowerListFragment

        // Matches by userId; if the user is not in the followers list, that tab is left as is.
        val targetUser = followerFrag.profiles.find { it.userId == baseProfile.userId }

        targetUser?.let {
            it.isFollowing = baseProfile.isFollowing

            // The flag is passed as the change payload for that row.
            val index = followerFrag.profiles.indexOf(it)
            followerFrag.recyclerAdapter.notifyItemChanged(index, followerFrag.profiles[index].isFollowing)
        }
    }

    /**
     * When uid is not in the following list the list and total stay unchanged, yet a follower row
     * with that uid is still marked unfollowed.
     */
    fun removeFollowing(uid: String) {
        val fragment = liveStreamFollowingListFragment

        val indexOfItem = fragment.items.indexOfFirst { it.publisher.user.userId == uid }

        if (indexOfItem != -1) {
            fragment.items.removeAt(indexOfItem)

            // For uid at index 2 of 5 items, the row is removed, total drops from 5 to 4 and index
            // 2 is reported as removed.
            fragment.dataCenter.total--
            fragment.updateEmptyView()

            fragment.recyclerAdapter.notifyItemRemoved(indexOfItem)
        }

        val followerFrag = liveStreamFollowerListFragment
        val targetUser = followerFrag.profiles.find { it.userId == uid }

        targetUser?.let {
            it.isFollowing = false

            val index = followerFrag.profiles.indexOf(it)
            followerFrag.recyclerAdapter.notifyItemChanged(followerFrag.profiles.indexOf(it), followerFrag.profiles[index].isFollowing)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Children are created fresh with each view and get this fragment as both listener and
        // followTabsFragment.
        liveStreamFollowerListFragment = FollowerListFragment().apply {
            listener = this@ProfileFollowTabsFragment
            followTabsFragment = this@ProfileFollowTabsFragment
            userId = this@ProfileFollowTabsFragment.userId
            profiles = followerList
            dataCenter = followerDataCenter
        }
        liveStreamFollowingListFragment = FollowingListFragment().apply {
            listener = this@ProfileFollowTabsFragment
            followTabsFragment = this@ProfileFollowTabsFragment
            items = followingList
            dataCenter = followingDataCenter
        }

        // This order fixes the pages: index 0 is followers and index 1 is following, which the tab
        // titles below rely on.
        val fragments = listOf<Fragment>(liveStreamFollowerListFragment, liveStreamFollowingListFragment)
        val pagerAdapter = ProfilePagerAdapter(this, fragments)

        (binding!!.pager as ViewPager2).adapter = pagerAdapter
        (binding!!.pager as ViewPager2).offscreenPageLimit = fragments.size
        (binding!!.pager as ViewPager2).isUserInputEnabled = false

        // The mediator links tab clicks to the pager; with swiping disabled above, the tabs are
        // the only way to switch pages.
        TabLayoutMediator(
            binding!!.tabLayout as TabLayout,
            binding!!.pager as ViewPager2,
            { tab, position ->
                // Tab titles: followers first, then following
                tab.text = if (position == 0) "Followers" else "Following"
            }
        ).attach()

        (binding!!.backButton as ImageButton).setOnClickListener(ClickDispatcher(this, 6))

        // The action string must match the one senders broadcast for a follow status change to
        // reach followReceiver.
        LocalBroadcastManager.getInstance(hostContext)
            .registerReceiver(followReceiver, IntentFilter("action_follow_status_change"))

    }

    companion object {
        /** The followers / following tabs of [userId], starting from the pages already read. */
        @JvmStatic
        fun newInstance(
            userId: String,
            followers: ArrayList<BaseProfile>,
            followersDataCenter: DataCenter,
            following: ArrayList<LiveStreamInfo>,
            followingDataCenter: DataCenter
        ): ProfileFollowTabsFragment {
            // Everything is stored in the arguments bundle, which onCreate reads back.
            val fragment = ProfileFollowTabsFragment()
            val args = Bundle()
            args.putString("user_id", userId)
            args.putParcelableArrayList("list_follower", followers)
            args.putParcelable("dc_follower", followersDataCenter)
            args.putParcelableArrayList("list_following", following)
            args.putParcelable("dc_following", followingDataCenter)
            fragment.arguments = args
            return fragment
        }
    }
}
