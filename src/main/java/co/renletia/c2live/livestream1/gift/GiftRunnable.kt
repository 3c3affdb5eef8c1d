package co.renletia.c2live.livestream1.gift

import app.databinding.GiftPanelBinding
import co.renletia.c2live.livestream1.LiveStreamBaseFragment

/** Posted on the battle gift sheet's category list: brings the selected category into view. */
class GiftRunnable(private val fragment: LiveStreamGiftFragment2, private val kind: Int) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        val index = LiveStreamBaseFragment.getGiftStore().selectedCategoryIndex
        if (index >= 0) {
            (binding.giftPanel as GiftPanelBinding).categoriesRecyclerView.scrollToPosition(index)
        }
    }
}
