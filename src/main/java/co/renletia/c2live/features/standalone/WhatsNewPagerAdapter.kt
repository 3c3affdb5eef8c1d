/*
 * Feeds the what's-new pager with the activity's prebuilt page fragments, and only the visible
 * page is resumed.
 */
package co.renletia.c2live.features.standalone

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WhatsNewPagerAdapter(
    val activity: WhatsNewActivity,
    fm: FragmentManager,
) : FragmentPagerAdapter(
    fm,
    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getCount() = activity.pageCount

    /**
     * Every index below pageCount must hold a fragment, or the !! throws.
     */
    override fun getItem(i: Int): Fragment = activity.pages[i]!!
}
