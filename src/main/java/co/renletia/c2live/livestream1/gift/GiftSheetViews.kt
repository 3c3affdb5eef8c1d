package co.renletia.c2live.livestream1.gift

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CoinsPanelBinding
import app.databinding.GiftFragmentBinding
import app.databinding.GiftPanelBinding

/**
 * The battle gift sheet (LiveStreamGiftFragment2) as its callbacks name it: `content` holds the views they
 * update, taken from the sheet's gift and coins panels.
 */
class GiftSheetViews(val binding: GiftFragmentBinding) {
    val content: Content = Content(binding.giftPanel as GiftPanelBinding, binding.coinsPanel as CoinsPanelBinding)

    class Content(giftPanel: GiftPanelBinding, coinsPanel: CoinsPanelBinding) {
        /** The gift panel's content (posts wait for its layout). */
        val root: View = giftPanel.content
        /** The page dots under the gift pages (their scroll listener keeps the current page's dot in view). */
        val giftList: RecyclerView = giftPanel.dotsRecyclerView
        /** The coin balance of the coins panel. */
        val balanceText: TextView = coinsPanel.balanceText
        /** The "loading" hint shown until the coin packs arrive. */
        val purchaseProgress: View = giftPanel.hintView
        /** The coins panel: visible while the user waits in the coin store. */
        val loadingOverlay: View = coinsPanel.panel
    }
}
