/*
 * Swaps which gift views are shown around a slide animation, with animType choosing the pair.
 * Types 0 and 1 move between the full layout and the overlay; type 2 and any other value move
 * between the full layout and the panel. At start, both views of the pair are shown, the progress
 * info is hidden and clicks on the pair are disabled. At end or cancel, one view is hidden and
 * parked off-screen by distance, the other sits at translation zero, and clicks come back. Every
 * callback dereferences owner.binding with !!, so the binding must stay non-null for the
 * animation's whole lifetime.
 */
package co.renletia.c2live.livestream1.gift

import android.animation.Animator
import android.view.View
import co.renletia.c2live.views.BaseConstraintLayout
import app.databinding.GiftFullLayoutBinding
import app.databinding.OverlayBinding
import app.databinding.ProgressInfoBinding
import app.databinding.GiftBinding

/**
 * distance is the horizontal offset at which the hidden view is left: negative for the full
 * layout, positive for the overlay or panel.
 */
class GiftAnimatorListener(
    val owner: LiveStreamGiftFragment,
    val distance: Float,
    val animType: Int,
) : Animator.AnimatorListener {

    /**
     * Both views of the pair are made visible here so they can slide together, and taps on them
     * stay blocked until the animation ends or is cancelled.
     */
    override fun onAnimationStart(animation: Animator) {
        when (animType) {
            // Type 0 is the only case that does not call refreshCoinLabels.
            0 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.VISIBLE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.progressInfo as ProgressInfoBinding).rootLayout.visibility = View.GONE
                // setViewsClickable is called through the fragment class with the flag and the two
                // moving views; false blocks taps on both.
                LiveStreamGiftFragment.setViewsClickable(
                    false,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
            }
            // Type 1 starts exactly like type 0 plus a label refresh; the two differ in where the
            // views end up.
            1 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.VISIBLE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.progressInfo as ProgressInfoBinding).rootLayout.visibility = View.GONE
                LiveStreamGiftFragment.setViewsClickable(
                    false,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
                owner.refreshCoinLabels()
            }
            // Type 2 and any other type mirror 0 and 1 with the panel in place of the overlay: the
            // panel is shown and the overlay hidden.
            2 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.VISIBLE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.progressInfo as ProgressInfoBinding).rootLayout.visibility = View.GONE
                LiveStreamGiftFragment.setViewsClickable(
                    false,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                owner.refreshCoinLabels()
            }
            else -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.VISIBLE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.progressInfo as ProgressInfoBinding).rootLayout.visibility = View.GONE
                LiveStreamGiftFragment.setViewsClickable(
                    false,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                owner.refreshCoinLabels()
            }
        }
    }

    /**
     * End leaves one view of the pair visible and makes both clickable again. With distance 1080,
     * type 0 ends with the full layout hidden at -1080 and the overlay at 0.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (animType) {
            0 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.GONE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = -distance
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).translationX = 0F
            }
            // Type 1 reverses type 0: the overlay is hidden at +distance (1080 in the example
            // above) and the full layout returns to 0.
            1 -> {
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = 0F
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).translationX = distance
            }
            // Type 2 parks the full layout to the left and leaves the panel in place, as type 0
            // does with the overlay.
            2 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.GONE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = -distance
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).translationX = 0F
                // The flag is cleared before notifying, so coinsAdapter is refreshed at most once
                // each time the flag is set, even though a cancel runs both onAnimationCancel and
                // onAnimationEnd.
                if (owner.initialized) {
                    owner.initialized = false
                    owner.coinsAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                // Any other type ends like type 1 with the panel: the panel is hidden and shifted
                // by +distance, and the full layout sits at 0.
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = 0F
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).translationX = distance
            }
        }
    }

    /**
     * Repeats onAnimationEnd branch for branch, so an interrupted slide settles in the same state
     * as a finished one. Animator.cancel calls onAnimationEnd after this callback, and running
     * these assignments twice gives the same result.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (animType) {
            0 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.GONE
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = -distance
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).translationX = 0F
            }
            1 -> {
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = 0F
                ((owner.binding!!.overlayBinding as OverlayBinding).rootView as BaseConstraintLayout).translationX = distance
            }
            2 -> {
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.GONE
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = -distance
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).translationX = 0F
                // Same guard as in onAnimationEnd; because the flag is cleared here, the end
                // callback that follows a cancel skips the refresh.
                if (owner.initialized) {
                    owner.initialized = false
                    owner.coinsAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).visibility = View.GONE
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.visibility = View.VISIBLE
                LiveStreamGiftFragment.setViewsClickable(
                    true,
                    (owner.binding!!.fullLayout as GiftFullLayoutBinding).root,
                    (owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout,
                )
                (owner.binding!!.fullLayout as GiftFullLayoutBinding).root.translationX = 0F
                ((owner.binding!!.panel as GiftBinding).root as BaseConstraintLayout).translationX = distance
            }
        }
    }

    /**
     * Nothing to do on repeat, since only the start and end states of the views are changed.
     */
    override fun onAnimationRepeat(animation: Animator) {}
}
