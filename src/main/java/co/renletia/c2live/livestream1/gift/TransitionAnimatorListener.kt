/*
 * Keeps the gift sheet's panels in a consistent visible state while one slides over another: the
 * gift panel, the coin store panel and the info panel. The mode names the transition: 0 is gift to
 * store, 1 is store to gift, 2 is gift to info, and any other value is info to gift. At start,
 * both panels of the pair are made visible and disabled through
 * LiveStreamGiftFragment2.setViewsEnabled. At end or cancel, the outgoing panel is hidden, both
 * are re-enabled and both translations are set to their resting values. Every callback reads
 * fragment.binding with !!, so a callback that arrives after the binding is cleared throws a
 * NullPointerException.
 */
package co.renletia.c2live.livestream1.gift

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseConstraintLayout
import app.databinding.GiftPanelBinding
import app.databinding.CoinsPanelBinding
import app.databinding.GiftInfoPanelBinding

/**
 * offset is how far a panel rests from view horizontally. A hidden gift panel rests at -offset,
 * while hidden store and info panels rest at +offset, so the gift panel sits to the left of the
 * other two.
 */
class TransitionAnimatorListener(
    val fragment: LiveStreamGiftFragment2,
    val offset: Float,
    val mode: Int
) : Animator.AnimatorListener {

    /**
     * Cancel writes the same final state as a normal end. An interrupted slide therefore still
     * leaves one panel shown, both panels enabled and each at its resting translation rather than
     * part-way across.
     */
    override fun onAnimationCancel(animator: Animator) {
        when (mode) {
            0 -> {
                // Sliding Gift Panel to Coin Store Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.GONE // Hide Gift Panel
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE // Show Store Panel
                // Re-enables both panels that onAnimationStart disabled; without this call, a
                // cancelled slide would leave them disabled.
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout, // Gift Panel
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout // Store Panel
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = -offset // Move Gift Panel out of view
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = 0f // Move Store Panel into view
            }

            // Mirror of mode 0: the store panel is hidden and parked at +offset, and the gift
            // panel returns to 0.
            1 -> {
                // Sliding Coin Store Panel to Gift Panel
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.GONE
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = 0f
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = offset
            }

            // Same shape as mode 0 with the info panel in place of the store panel. For example,
            // with offset 1080 this leaves the gift panel at translationX -1080 and the info panel
            // at 0.
            2 -> {
                // Sliding Gift Panel to Promotion Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.GONE
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = -offset
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = 0f
            }

            else -> {
                // Sliding Promotion Panel to Gift Panel
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.GONE
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE
                // Reverse of mode 2: with offset 1080 the gift panel ends at 0 and the info panel
                // at 1080. Because this is the else branch, any mode other than 0, 1 or 2 lands
                // here too.
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = 0f
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = offset
            }
        }
    }

    /**
     * The branches here are line for line the same as in onAnimationCancel, so any change to a
     * panel's final state must be made in both methods.
     */
    override fun onAnimationEnd(animator: Animator) {
        // Same as onAnimationCancel().
        when (mode) {
            0 -> {

                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.GONE // Hide Gift Panel
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE // Show Store Panel
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout, // Gift Panel
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = -offset // Move Gift Panel out of view
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = 0f // Move Store Panel into view
            }

            // As in every branch, visibility is set first, then both panels are enabled, then
            // translations are set.
            1 -> {

                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.GONE // Hide Store Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE // Show Gift Panel
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = 0f // Move Gift Panel into view
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = offset // Move Store Panel out of view
            }

            // Ends the gift-to-info slide with the info panel at 0 and the gift panel parked at
            // -offset.
            2 -> {

                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.GONE // Hide Gift Panel
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE // Show Promotion Panel
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout, // Gift Panel
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = -offset // Move Gift Panel out of view
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = 0f // Move Promotion Panel into view
            }

            else -> {

                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.GONE // Hide Promotion Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE // Show Gift Panel
                // Unlike the other end branches, this one also runs for any unexpected mode value.
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    true,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout, // Gift Panel
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.translationX = 0f // Move Gift Panel into view
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = offset // Move Promotion Panel out of view
            }
        }
    }

    /**
     * Repeats leave panel state alone; only start, end and cancel change it.
     */
    override fun onAnimationRepeat(animator: Animator) {

    }

    /**
     * Runs before any movement. Both panels of the pair are shown so that each is on screen while
     * it moves, and both stay disabled until end or cancel enables them again.
     */
    override fun onAnimationStart(animator: Animator) {
        when (mode) {
            // Mode 0 sets no balance text; only the panel coming into view in modes 1, 2 and the
            // default gets a fresh count.
            0 -> {
                // Start sliding operation from Gift Panel to Coin Store
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE // Show Gift Panel
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE // Show Store Panel
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    false,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout, // Gift Panel
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout // Store Panel
                )
            }

            // Fills the gift panel's balance from BankHelper.helper.coins before it slides back
            // in, so it shows the current count as it returns.
            1 -> {
                // Start sliding operation from Coin Store to Gift Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE
                ((fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    false,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout
                )

                (fragment.binding!!.giftPanel as GiftPanelBinding).coinBalanceText.text =
                    CommonUtils.formatCount(BankHelper.helper.coins)
            }

            // Here the info panel's balanceText is filled instead, because the info panel is the
            // one coming into view.
            2 -> {
                // Start sliding operation from Gift Panel to Promotion Dialog
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    false,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).balanceText as AppCompatTextView).text =
                    CommonUtils.formatCount(BankHelper.helper.coins)
            }

            else -> {
                // Start sliding operation from Promotion Dialog to Gift Panel
                (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout.visibility = View.VISIBLE
                ((fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).visibility = View.VISIBLE
                // As in mode 1, the gift panel's balance text is refreshed from the current coin
                // count because it is the panel returning.
                LiveStreamGiftFragment2.setViewsEnabled(
                    fragment,
                    false,
                    (fragment.binding!!.giftPanel as GiftPanelBinding).rootLayout,
                    (fragment.binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout
                )
                (fragment.binding!!.giftPanel as GiftPanelBinding).coinBalanceText.text =
                    CommonUtils.formatCount(BankHelper.helper.coins)
            }
        }
    }
}
