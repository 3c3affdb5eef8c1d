/*
 * Routes clicks on profile-screen views to one of ten actions, chosen by the kind given at
 * construction, all acting on the held ProfileFragment3. Kinds 0, 1 and 2 add or re-show a screen
 * in the fragment's main tab container through its parent fragment manager. Kinds 3 to 5 work on
 * the fragment itself: 3 forwards to levelText, 4 toggles bio expansion and 5 calls fetchProfile.
 * Kind 6 opens More, 7 launches a share chooser and 8 loads the large photo. Any other value opens
 * the gifter-level screen.
 */
package co.renletia.c2live.features.profile

import app.account.MoreFragment
import android.content.Intent
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.utility.FragmentNavigator2
import com.bumptech.glide.Glide
import app.briromex.BriroMexFragment
import app.callbacks.MiscUtils
import app.profile.ui.MyProfileEditFragment
import app.profilephoto.PhotoLoadTarget

/**
 * Only fragment and kind are kept, so each view can get its own instance; any kind outside 0..8,
 * negatives included, reaches the else branch.
 */
class ProfileClickListener2 (val fragment: ProfileFragment3, val kind: Int): View.OnClickListener {
    /**
     * The clicked view is ignored; the branch depends on kind alone.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Followers
                try {

                    // Hands over the fragment's current users and streams lists and their page
                    // info along with the user id.
                    val followersFragment = ProfileFollowTabsFragment.newInstance(
                        fragment.profile.user.userId,
                        fragment.users,
                        fragment.usersPageInfo,
                        fragment.streams,
                        fragment.streamsPageInfo
                    )

                    // The millisecond suffix gives every click its own tag, so repeated taps each
                    // add a new fragment and back-stack entry instead of finding an old one.
                    val tabId = "MyProfile/TabFollowerFollowing_" + System.currentTimeMillis().toString()
                    // The profile is hidden, not removed, and the back-stack entry lets a pop undo
                    // both the hide and the add.
                    fragment.parentFragmentManager
                        .beginTransaction()
                        .hide(fragment)
                        .add(fragment.getMainTabId(), followersFragment, tabId)
                        .addToBackStack(tabId)
                        .commit()
                } catch (e: Exception) {
                    // Failures are only printed, so the click then has no visible effect.
                    e.printStackTrace()
                }
            }
            1 -> {
                // SAC

                val rootUrl = fragment.getString(R.string.cyber_sac_url)

                try {
                    // Looks up the fixed tag first so a second tap re-shows the existing screen
                    // instead of stacking another copy.
                    val existing = fragment.parentFragmentManager.findFragmentByTag("SupportCreator_")
                    if (existing is SupportCreatorFragment) {
                        // This path adds no back-stack entry, unlike the add path below.
                        fragment.parentFragmentManager.beginTransaction()
                            .show(existing)
                            .commit()
                    } else {
                        // The pending URL comes from the string resource, while currentUrl is set
                        // to a fixed address.
                        val supportFragment = SupportCreatorFragment().apply {
                            setPendingUrl(rootUrl)
                            currentUrl = "https://supporter.streamhub.example/my-supporters"
                        }
                        fragment.parentFragmentManager
                            .beginTransaction()
                            .add(fragment.getMainTabId(), supportFragment, "SupportCreator_")
                            .addToBackStack("SupportCreator_")
                            .commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // Edit Profile

                try {
                    // Same reuse-by-tag pattern as the support screen, with its own fixed tag.
                    val existing = fragment.parentFragmentManager.findFragmentByTag("MyProfile/Edit_")
                    if (existing is MyProfileEditFragment) {
                        fragment.parentFragmentManager.beginTransaction()
                            .show(existing)
                            .commit()
                    } else {
                        val editFragment = MyProfileEditFragment()
                        fragment.parentFragmentManager
                            .beginTransaction()
                            .add(fragment.getMainTabId(), editFragment, "MyProfile/Edit_")
                            .addToBackStack("MyProfile/Edit_")
                            .commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // Makes this kind act exactly like tapping levelText; the view must exist, or the
                // !! throws outside any try.
                fragment.binding!!.levelText.performClick()
            }
            4 -> {
                // Flipped before the test, so the new value picks the direction: true animates
                // maxLines from its current value to 50, false to 5.
                fragment.pendingRefresh = !fragment.pendingRefresh

                if (fragment.pendingRefresh) {
                    fragment.animateBioText(fragment.binding!!.idText.maxLines, 50)
                } else {
                    fragment.animateBioText(fragment.binding!!.idText.maxLines, 5)
                }
            }
            5 -> {
                fragment.fetchProfile(true)
            }
            6 -> {
                // More

                val tabId = MiscUtils.concatIntString(fragment.getMoreIndex() + 1, "More_")
                // The key combines getMoreIndex() + 1 with "More_" through
                // MiscUtils.concatIntString, and the screen goes into R.id.container rather than
                // the main tab id.
                val moreFragment = MoreFragment().apply { tabKey = tabId }
                fragment.addOrShowFragment(R.id.container, moreFragment)
            }
            7 -> {
                // Share
                val profile = fragment.profile
                // The same title fills EXTRA_TITLE, EXTRA_SUBJECT and the chooser header, while
                // the body text is only the link built from the user id.
                val title = MiscUtils.concatThree("Follow ", profile.user.displayName, " on StreamHub!")
                val link = "https://r.streamhub.example/" + profile.user.userId

                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TITLE, title)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                var shareIntent = Intent.createChooser(sendIntent, title)
                shareIntent = Intent.createChooser(shareIntent, title)
                // Launched through resultLauncher, so the return from the chooser reaches the
                // callback that launcher was registered with.
                fragment.resultLauncher.launch(shareIntent)
            }
            8 -> {
                try {
                    // "_l" is appended to photoUrl as stored, and the bitmap is delivered to
                    // PhotoLoadTarget with mode 2.
                    val url = fragment.profile.user.photoUrl + "_l"
                    // Glide loads asynchronously, so the catch only sees errors thrown while
                    // building the request; load failures go to the target.
                    Glide.with(fragment.hostContext)
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                        .into(PhotoLoadTarget(fragment, 2))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Gifter Level

                val gifterFragment = BriroMexFragment()
                val tabId = "More/BriroMex_"
                // Unlike the other branches, this uses FragmentNavigator2's animated replace
                // instead of an add or show.
                FragmentNavigator2.replaceFragmentWithAnimation(fragment.parentFragmentManager, fragment.getMainTabId(), gifterFragment, tabId)
            }
        }
    }
}
