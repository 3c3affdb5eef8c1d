/*
 * Drives viewer-screen layout changes at the start and end of view animations, choosing the
 * behavior by the integer mode fixed at construction. At start, modes 5 and 6 resize the top
 * gradient to 80% or 30% of the root's height, and any mode outside 0–6 also refreshes the gift
 * fragment's coin balance before using 80%. At end, modes 0–4 reset the top text's scale, close
 * the panel and pick a flash icon, reveal the stats text, or show or hide the bottom bar, chat
 * panel and pulse views. Every branch works through the fragment's binding, which must be non-null
 * when a callback fires.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintSet
import co.renletia.c2live.R

class ViewerAnimationListener(val fragment: LiveStreamViewerFragment, val mode: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            5 -> {
                // Cloning copies the root's current constraints, so applying the set changes only
                // the gradient's percentage height and leaves the rest of the layout as it was.
                val cs = ConstraintSet()
                cs.clone(fragment.binding!!.root)
                cs.constrainPercentHeight(fragment.binding!!.gradientTop.id, 0.8f)
                cs.applyTo(fragment.binding!!.root)
            }
            6 -> {
                val cs = ConstraintSet()
                cs.clone(fragment.binding!!.root)
                cs.constrainPercentHeight(fragment.binding!!.gradientTop.id, 0.3f)
                cs.applyTo(fragment.binding!!.root)
            }
            // Modes 0 to 4 do nothing when the animation starts; all of their work happens in
            // onAnimationEnd.
            0, 1 -> {}
            2, 3, 4 -> {}
            else -> {
                // For any other mode, such as 7, the coin balance is refreshed only if a gift
                // fragment exists; the gradient is then sized as in mode 5.
                fragment.getGiftFragment()?.refreshCoinBalance()
                val cs = ConstraintSet()
                cs.clone(fragment.binding!!.root)
                cs.constrainPercentHeight(fragment.binding!!.gradientTop.id, 0.8f)
                cs.applyTo(fragment.binding!!.root)
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                fragment.binding!!.outlineTextTop.scaleX = 1.0f
                fragment.binding!!.outlineTextTop.scaleY = 1.0f
            }
            // Clears both panel flags before hiding the panel text, so the panel counts as closed
            // and idle once this animation ends.
            1 -> if (!fragment.isViewDestroyed()) {
                fragment.panelOpen = false
                fragment.panelAnimating = false
                fragment.binding!!.outlineTextTop.visibility = android.view.View.INVISIBLE
                fragment.binding!!.outlineTextBottom.visibility = android.view.View.INVISIBLE
                fragment.binding!!.followerText.visibility = android.view.View.INVISIBLE
                fragment.binding!!.coinText.visibility = android.view.View.INVISIBLE
                // Gems take priority over coins: gemCount 0 with coinCount 3 gives the teal icon,
                // and both at zero give the plain icon.
                if (fragment.profileInfo().gemCount > 0L) {
                    fragment.binding!!.flashImage.setImageResource(R.drawable.b_flash_bling_red_48x48)
                } else if (fragment.profileInfo().coinCount > 0L) {
                    fragment.binding!!.flashImage.setImageResource(R.drawable.b_flash_bling_teal_48x48)
                } else {
                    fragment.binding!!.flashImage.setImageResource(R.drawable.b_flash_bling_48x48)
                }
                fragment.refreshBalance()
            }
            2 -> {
                fragment.binding!!.followerText.visibility = android.view.View.VISIBLE
                fragment.binding!!.coinText.visibility = android.view.View.VISIBLE
            }
            3 -> if (!fragment.isViewDestroyed()) {
                fragment.binding!!.bottomBar.visibility = android.view.View.VISIBLE
                fragment.binding!!.chatPanel.visibility = android.view.View.VISIBLE
                fragment.binding!!.pulseAnimation.visibility = android.view.View.VISIBLE
                // The battle UI starts only after the bars and chat panel have become visible, and
                // only if a battle was flagged as pending.
                if (fragment.battlePending) {
                    fragment.startBattleUi()
                }
            }
            4 -> if (!fragment.isViewDestroyed()) {
                // The overlay is hidden first, and only while the bubble text is showing, before
                // the bars are removed from the layout with GONE.
                if (fragment.binding!!.bubbleText.visibility == android.view.View.VISIBLE) {
                    fragment.hideOverlay()
                }
                fragment.binding!!.bottomBar.visibility = android.view.View.GONE
                fragment.binding!!.chatPanel.visibility = android.view.View.GONE
                fragment.binding!!.pulseAnimation.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Repeats trigger nothing.
     */
    override fun onAnimationRepeat(animation: Animation) {}
}
