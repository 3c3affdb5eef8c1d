/*
 * Lifts the fragment's emoji and pin containers above the covered bottom area by animating
 * translationY, and slides them back to zero when nothing is covered.
 */
package co.renletia.c2live.livestream1.host

import android.view.animation.DecelerateInterpolator
import co.renletia.c2live.utility.CommonUtils
import app.ui.KeyboardListener as HostLayoutListener

class HostLayoutShiftListener(val fragment: LiveStreamHostFragment) : HostLayoutListener {
	override fun onVisibleHeightChanged(keyboardHeight: Int, fullHeight: Int) {
		// A height of zero or below takes the reset branch.
		if (keyboardHeight > 0) {
			val visibleHeight = (fullHeight - keyboardHeight)
			val viewsToShift = listOf(
				fragment.binding!!.emojiContainer,
				fragment.binding!!.pinContainer
			)
			for (view in viewsToShift) {
				// bottom is the layout position, which translation does not change, so repeated
				// calls don't add up. Example: full 2000, keyboard 800 gives visible 1200; bottom
				// 1500 gives -(300 + 8dp in px), while bottom 1100 stays at 0.
				val visibleBottom = view.bottom
				// Move the view up just past the covered area, with an 8dp margin
				val targetTransY = if (visibleHeight >= visibleBottom) 0F else -((visibleBottom - visibleHeight) + CommonUtils.dpToPxInt(8)).toFloat()

				try {
					view.animate().translationY(targetTransY).setDuration(200).setInterpolator(DecelerateInterpolator()).start()
				} catch (e: Exception) {
					e.printStackTrace()
					// If starting the animation throws, the translation is set at once so the view
					// still ends in place.
					view.translationY = targetTransY
				}
			}
		} else {
			val viewsToShift = listOf(
				fragment.binding!!.emojiContainer,
				fragment.binding!!.pinContainer
			)
			for (view in viewsToShift) {
				try {
					view.animate().translationY(0f).setDuration(200).setInterpolator(DecelerateInterpolator()).start()
				} catch (e: Exception) {
					e.printStackTrace()
					view.translationY = 0f
				}
			}
		}
	}
}
