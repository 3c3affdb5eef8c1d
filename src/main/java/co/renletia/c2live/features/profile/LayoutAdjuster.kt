/*
 * A Runnable that sets header text limits from measured sizes, which are only meaningful after the
 * views have been laid out. run() picks a path by the fragment's runtime type: ProfileFragment
 * goes to adjustUserProfile, and any other fragment is cast to ProfileFragment3. On either path,
 * kind 0 caps a text view's maxWidth and any other kind shows or hides a "see more" control from a
 * line count.
 */
package co.renletia.c2live.features.profile

import android.content.res.Resources
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.utility.CommonUtils

/**
 * Profile header layout pass, posted after the header is bound: kind 0 gives the name whatever width
 * is left beside the avatar and the visible badges; kind 1 shows "see more" when the bio has more
 * than 5 lines. [fragment] is the signed-in user's profile tab ([ProfileFragment3]) or another
 * user's profile ([ProfileFragment]).
 */
class LayoutAdjuster(val fragment: BaseFragment, val kind: Int): Runnable {
    override fun run() {
        if (fragment is ProfileFragment) {
            adjustUserProfile(fragment)
            return
        }
        // A fragment that is neither type makes this cast throw ClassCastException.
        val fragment = fragment as ProfileFragment3
        // A null binding ends the pass without changing any view.
        if (fragment.binding == null) return
        when (kind) {
            0 -> {
                // This is the full display width, not the fragment's own width, so the result
                // assumes the header spans the screen.
                val width = Resources.getSystem().displayMetrics.widthPixels

                val profileIconWidth = fragment.binding!!.followIcon.width
                val margin = CommonUtils.dpToPx(10)
                val drawableSize = CommonUtils.dpToPx(32)
                // A hidden icon counts as 0 px, so hiding moreIcon or shareIcon leaves more room
                // for the text.
                val menuIconWidth = if (fragment.binding!!.moreIcon.visibility == View.VISIBLE) fragment.binding!!.moreIcon.width else 0
                val shareIconWidth = if (fragment.binding!!.shareIcon.visibility == View.VISIBLE) fragment.binding!!.shareIcon.width else 0

                // For example, on a 1080 px screen with both icons at 96, followIcon at 120, and
                // dpToPx giving 30 and 96: 1080-96-96-120-30-96 = 642 px.
                val availableWidth = width - menuIconWidth - shareIconWidth - profileIconWidth - margin - drawableSize
                fragment.binding!!.bioText.maxWidth = availableWidth
            }
            else -> {
                // Check if the text has more than 5 lines
                val displayedLineCount = fragment.binding!!.followerText.lineCount
                // Exactly 5 lines still counts as fitting, and so does 0, which is what TextView
                // reports before it has a layout.
                if (displayedLineCount <= 5) {
                    fragment.binding!!.levelText.visibility = View.GONE
                    fragment.binding!!.idText.isClickable = false
                } else {
                    fragment.binding!!.levelText.visibility = View.VISIBLE
                    fragment.binding!!.idText.isClickable = true

                    // Only this branch sets maxLines, so the shorter-text branch leaves any
                    // earlier limit on idText in place.
                    fragment.binding!!.idText.maxLines = 5
                    fragment.binding!!.levelText.text = fragment.getString(R.string.see_more)
                }
            }
        }
    }

    /** The same pass over another user's profile header ([ProfileFragment]'s binding names). */
    private fun adjustUserProfile(fragment: ProfileFragment) {
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                val width = Resources.getSystem().displayMetrics.widthPixels
                val profileIconWidth = binding.ivProfile.width
                val margin = CommonUtils.dpToPx(10)
                val drawableSize = CommonUtils.dpToPx(32)
                val vipIconWidth = if (binding.ivVip.visibility == View.VISIBLE) binding.ivVip.width else 0
                val badgeIconWidth = if (binding.ivStreamBadge.visibility == View.VISIBLE) binding.ivStreamBadge.width else 0
                // The arithmetic matches run()'s kind 0, with ivVip and ivStreamBadge as the
                // optional icons.
                binding.tvDisplayName.maxWidth = width - vipIconWidth - badgeIconWidth - profileIconWidth - margin - drawableSize
            }
            else -> {
                // Lines are counted on tvBioMeasure but the limit goes on tvBio, so clipping tvBio
                // does not change the count that later runs read.
                if (binding.tvBioMeasure.lineCount <= 5) {
                    binding.tvReadMore.visibility = View.GONE
                    binding.tvBio.isClickable = false
                } else {
                    binding.tvReadMore.visibility = View.VISIBLE
                    binding.tvBio.isClickable = true
                    binding.tvBio.maxLines = 5
                    binding.tvReadMore.text = fragment.getString(R.string.see_more)
                }
            }
        }
    }
}
