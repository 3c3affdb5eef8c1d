/*
 * A click listener sends taps on the profile screen to one of nine actions, chosen by the integer
 * mode given at construction. Each branch works on the ProfileFragment2 it holds. It opens or
 * re-shows fragments in the home container through the parent fragment manager, toggles the bio's
 * length, refetches the profile, or starts a Glide load of the large photo. Fragments found by tag
 * are shown again rather than added twice, and most branches catch and print exceptions instead of
 * passing them on.
 */
package co.renletia.c2live.features.profile

import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.utility.FragmentNavigator2
import app.profile.ui.MyProfileEditFragment
import app.briromex.BriroMexFragment
import app.profilephoto.PhotoLoadTarget

/**
 * The mode is fixed for each instance, so each view needs its own listener; any value outside 0 to
 * 7 goes to the supporter page.
 */
class ProfileClickListener(val profile: ProfileFragment2, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                try {
                    // The lookup by tag means repeated taps show the existing edit fragment
                    // instead of stacking a second copy; the add path uses the same string as tag
                    // and back-stack name, so Back removes it.
                    val editFragment =
                        profile.parentFragmentManager.findFragmentByTag("MyProfile/Edit_")
                    if (editFragment != null && editFragment is MyProfileEditFragment) {
                        profile.parentFragmentManager.beginTransaction()
                            .show(editFragment)
                            .commit()
                        return
                    } else {
                        profile.parentFragmentManager.beginTransaction().add(
                            R.id.fl_home_main_container,
                            MyProfileEditFragment(), "MyProfile/Edit_"
                        )
                            .addToBackStack("MyProfile/Edit_")
                            .commit()
                        return
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Mode 1 forwards the tap to levelText, so that view's own click handler does the
            // work; binding must be non-null here or the !! throws.
            1 -> profile.binding!!.levelText.performClick()
            2 -> {
                // loadingData acts as the expanded flag here: true passes 50 and false passes 5 as
                // the second argument, each with idText's current maxLines as the first.
                profile.loadingData = !profile.loadingData
                if (profile.loadingData) {
                    profile.animateBioText(profile.binding!!.idText.maxLines, 50)
                } else {
                    profile.animateBioText(profile.binding!!.idText.maxLines, 5)
                }
            }
            3 -> {
                profile.fetchProfile()
            }
            4 -> {
                val menuFragment = profile.parentFragmentManager.findFragmentByTag("MyProfile/Menu_")
                if (menuFragment != null && menuFragment is ProfileMenuFragment2) {
                    // When the menu fragment is present it runs its own exit animation on its two
                    // layouts; otherwise the top back-stack entry is popped.
                    menuFragment.animateOutLayout(menuFragment.itemsLayout, menuFragment.containerLayout)
                } else {
                    profile.parentFragmentManager.popBackStack()
                }
            }
            5 -> {
                try {
                    // Large variant of the profile photo.
                    val url = profile.profile.user.photoUrl + "_l"
                    val request = com.bumptech.glide.Glide.with(profile.hostContext)
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    // The decoded bitmap is delivered to PhotoLoadTarget along with the fragment,
                    // and any exception from building the request is only printed.
                    val target = PhotoLoadTarget(profile, 1)
                    request.into(target)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            6 -> {
                FragmentNavigator2.replaceFragment(profile.parentFragmentManager,
                    R.id.fl_home_main_container,
                    BriroMexFragment(),
                    "More/BriroMex_", 0, 0
                )
            }
            7 -> {
                try {
                    val fragment = ProfileFollowTabsFragment.newInstance(profile.profile.user.userId, profile.tabIds, profile.profileDataCenter, profile.tabs, profile.listDataCenter)
                    // The millisecond suffix makes each tag unique, so every tap adds a new follow
                    // tabs fragment with its own back-stack entry; the profile stays hidden until
                    // that entry is popped.
                    val tag = "MyProfile/TabFollowerFollowing_" + System.currentTimeMillis()

                    profile.parentFragmentManager.beginTransaction()
                        .hide(profile)
                        .add(R.id.fl_home_main_container, fragment, tag)
                        .addToBackStack(tag)
                        .commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // The title is resolved before the try, so a failure here is not caught by the
                // handler below.
                val title = profile.getString(R.string.support_my_fans)
                try {
                    val fragment = profile.parentFragmentManager.findFragmentByTag("SupportCreator_")
                    if (fragment != null && fragment is SupportCreatorFragment) {
                        profile.parentFragmentManager.beginTransaction().show(fragment).commit()
                    } else {
                        // A new supporter page is built only when none is found under the tag.
                        val supportFragment = SupportCreatorFragment()
                        supportFragment.setPendingUrl(title)
                        supportFragment.currentUrl = "https://supporter.service.example/my-supporters"
                        profile.parentFragmentManager.beginTransaction()
                            .add(R.id.fl_home_main_container, supportFragment, "SupportCreator_")
                            .addToBackStack("SupportCreator_")
                            .commit()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

}
