/*
 * Shows a fragment in a container while keeping at most one fragment per tag. It first
 * synchronously removes any fragment already under that tag, then adds the new one in a back-stack
 * transaction. The public wrappers only choose the animation pair: slide left, slide right, or
 * none for web fragments. All failures are caught and printed, so callers never see an exception.
 */
package co.renletia.c2live.utility

import androidx.fragment.app.FragmentManager
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.WebFragment

object FragmentNavigator2 {

    fun replaceFragment(
        fragmentManager: FragmentManager,
        containerId: Int,
        fragment: BaseFragment,
        tag: String,
        enterAnim: Int,
        exitAnim: Int
    ) {
        // commitNow makes the removal take effect before the add below, so the new fragment is not
        // added while an old one under the same tag is still attached. If the removal throws, the
        // add is still attempted.
        try {
            val existing = fragmentManager.findFragmentByTag(tag)
            if (existing != null) {
                fragmentManager.beginTransaction()
                    .remove(existing)
                    .commitNow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            fragmentManager.beginTransaction().apply {
                // Animations are set only when both ids are nonzero. The same pair is reused for
                // the pop animations, so going back plays the same slides.
                if (enterAnim != 0 && exitAnim != 0) {
                    setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                }
                // Despite the method name, this adds rather than replaces, so other fragments
                // already in the container stay. The tag doubles as the back-stack entry name, so
                // Back pops this add. commit is asynchronous.
                add(containerId, fragment, tag).addToBackStack(tag).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun replaceFragmentWithAnimation(
        fragmentManager: FragmentManager,
        containerId: Int,
        fragment: BaseFragment,
        tag: String
    ) {
        replaceFragment(fragmentManager, containerId, fragment, tag, R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun replaceFragmentWithReverseAnimation(
        fragmentManager: FragmentManager,
        containerId: Int,
        fragment: BaseFragment,
        tag: String
    ) {
        replaceFragment(fragmentManager, containerId, fragment, tag, R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun showWebFragment(fragmentManager: FragmentManager, containerId: Int, fragment: WebFragment) {
        // The fixed "Web_" tag means showing a second web fragment first removes the one already
        // present.
        replaceFragment(fragmentManager, containerId, fragment, "Web_", 0, 0)
    }
}
