/*
 * Shows and enables the activity's pending view while the pager is being dragged or settling, and
 * hides and disables it once scrolling goes idle; the other two callbacks do nothing.
 */
package co.renletia.c2live.features.standalone

import android.view.View
import androidx.viewpager.widget.ViewPager

class WhatsNewPageChangeListener(
    val activity: WhatsNewActivity,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(i: Int, fl: Float, i2: Int) {

    }

    override fun onPageSelected(i: Int) {

    }

    override fun onPageScrollStateChanged(i: Int) {
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            activity.binding.pending.visibility = View.GONE
            activity.binding.pending.isEnabled = false
        } else {
            activity.binding.pending.visibility = View.VISIBLE
            activity.binding.pending.isEnabled = true
        }
    }
}
