/*
 * Runs deferred layout adjustments for ProfileFragment2 views that depend on measured sizes. It
 * must run after layout, because view widths and lineCount are 0 before then. Mode 0 caps
 * bioText's width, and any other mode shows or hides levelText based on followerText's line count.
 * Every branch dereferences binding with !!, so it throws if the view is destroyed first.
 */
package co.renletia.c2live.features.profile

import android.content.res.Resources
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils

class ProfileLayoutRunnable(val profile: ProfileFragment2, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The name gets whatever width is left beside the avatar, the visible badges and the spacing.
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val PACK_WIDTH = profile.binding!!.followIcon.width
                val SPACE_WIDTH = CommonUtils.dpToPx(10)
                val BOTTOM_ACTION_WIDTH = CommonUtils.dpToPx(32)
                // A hidden icon takes no space, so the name area grows by its width.
                val GIFTER_WIDTH = if (profile.binding!!.moreIcon.visibility == View.VISIBLE) profile.binding!!.moreIcon.width else 0
                val BADGE_WIDTH = if (profile.binding!!.shareIcon.visibility == View.VISIBLE) profile.binding!!.shareIcon.width else 0
                // Example: with a 1080 screen, a 200 followIcon, a visible 100 moreIcon, a gone
                // shareIcon and dp conversions of 30 and 96, the width is 1080 - 426 = 654.
                val NAME_AREA_WIDTH =
                    screenWidth - (PACK_WIDTH + GIFTER_WIDTH + BADGE_WIDTH + SPACE_WIDTH + BOTTOM_ACTION_WIDTH)
                profile.binding!!.bioText.maxWidth = NAME_AREA_WIDTH
            }
            else -> {
                // Up to five lines hides levelText and makes idText unclickable. Six or more shows
                // levelText with the "more" text, makes idText clickable and caps idText at five
                // lines.
                if (profile.binding!!.followerText.lineCount <= 5) {
                    profile.binding!!.levelText.visibility = View.GONE
                    profile.binding!!.idText.isClickable = false
                } else {
                    profile.binding!!.levelText.visibility = View.VISIBLE
                    profile.binding!!.idText.isClickable = true
                    profile.binding!!.idText.maxLines = 5
                    profile.binding!!.levelText.text = profile.getString(R.string.more)
                }
            }
        }
    }

}
