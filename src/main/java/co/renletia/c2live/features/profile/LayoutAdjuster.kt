package co.renletia.c2live.features.profile

import android.content.res.Resources
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils

class LayoutAdjuster(val fragment: ProfileFragment3, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val width = Resources.getSystem().displayMetrics.widthPixels

                val profileIconWidth = fragment.binding.ivProfile.width
                val margin = CommonUtils.dpToPx(10)
                val drawableSize = CommonUtils.dpToPx(32)
                val menuIconWidth = if (fragment.binding.moreIcon.visibility == View.VISIBLE) fragment.binding.moreIcon.width else 0
                val shareIconWidth = if (fragment.binding.shareIcon.visibility == View.VISIBLE) fragment.binding.shareIcon.width else 0

                val availableWidth = width - menuIconWidth - shareIconWidth - profileIconWidth - margin - drawableSize
                fragment.binding.bioText.maxWidth = availableWidth
            }
            else -> {
                // Check if the text has more than 5 lines
                val displayedLineCount = fragment.binding.followerText.lineCount
                if (displayedLineCount <= 5) {
                    fragment.binding.levelText.visibility = View.GONE
                    fragment.binding.idText.isClickable = false
                } else {
                    fragment.binding.levelText.visibility = View.VISIBLE
                    fragment.binding.idText.isClickable = true

                    fragment.binding.idText.maxLines = 5
                    fragment.binding.levelText.text = fragment.getString(R.string.see_more)
                }
            }
        }
    }
}
