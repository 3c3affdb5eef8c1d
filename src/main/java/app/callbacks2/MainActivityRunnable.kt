/*
 * Runs one of three deferred tasks on MainActivity, selected by actionId. Action 0 raises the
 * activity's delay by 200 and reschedules. Action 1 shows the followers/following tabs fragment
 * with fresh paging state. Any other id shows the overlay on the fragment found by findPipTarget,
 * if there is one, and marks the profile as not loaded. Each branch returns directly, so one task
 * runs per call.
 */
package app.callbacks2

import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment
import co.renletia.c2live.utility.UserSession
import R.PipFragment
import store.Stores

class MainActivityRunnable(
    @JvmField val activity: MainActivity,
    @JvmField val actionId: Int
) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                // Each run of action 0 adds 200 to delayMillis before scheduleDelayed, so the
                // value grows linearly, for example from 0 to 600 after three runs.
                activity.delayMillis += 200
                activity.scheduleDelayed()
                return
            }

            1 -> {
                val f = MainActivity.REQUEST_CODE
                activity.selectTab(0, false)
                try {
                    val stats = Stores.profileStats

                    // Both lists start again from the first page
                    val followersData = stats.followersData
                    followersData.lastUpdateTime = 0L
                    followersData.isLastPage = false
                    val followingData = stats.followingData
                    followingData.lastUpdateTime = 0L
                    followingData.isLastPage = false

                    // A new instance is created on every run but is added only when no fragment
                    // with the tag exists; otherwise it is discarded and the existing one is
                    // shown.
                    val pProfileFollowTabsFragment = ProfileFollowTabsFragment.newInstance(
                        activity.account.currentProfile.user.userId,
                        stats.followers,
                        followersData,
                        stats.following,
                        followingData
                    )

                    val fm = activity.supportFragmentManager

                    // The tag doubles as the back-stack name, so Back removes a newly added tabs
                    // fragment; showing an existing one adds no back-stack entry.
                    val frag = fm.findFragmentByTag("MyProfile/TabFollowerFollowing_")
                    if (frag is ProfileFollowTabsFragment) {
                        fm.beginTransaction().show(frag).commit()
                    } else {
                        fm.beginTransaction()
                            .add(
                                R.id.containerProfileTabs,
                                pProfileFollowTabsFragment,
                                "MyProfile/TabFollowerFollowing_"
                            )
                            .addToBackStack("MyProfile/TabFollowerFollowing_")
                            .commit()
                    }
                } catch (e: java.lang.Exception) {
                    // Any exception while resetting or committing is printed and swallowed, so the
                    // runnable still ends normally with tab 0 selected.
                    e.printStackTrace()
                }
                return
            }

            else -> {
                val target = MainActivity.findPipTarget(activity)
                if (target != null) {
                    // The overlay is shown only when findPipTarget returns something, and the cast
                    // throws if that is not a PipFragment.
                    val frag = target as PipFragment
                    frag.showOverlay()
                }

                // profileLoaded is cleared whether or not a target was found.
                UserSession.getInstance().profileLoaded = false
                return
            }
        }
    }
}
