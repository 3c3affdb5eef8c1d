/*
 * Scrolls the VIP list in the fragment's full gift layout to index vipLevel - 1, and both id
 * branches do the same. A vipLevel of 0 or 1 leaves the list unchanged, and vipLevel 4 scrolls to
 * index 3. The fragment's binding must be set when this runs, since it is read with !!.
 */
package co.renletia.c2live.livestream1.gift

import app.databinding.GiftFullLayoutBinding
import co.renletia.c2live.livestream1.LiveStreamBaseFragment

class GiftScrollRunnable(private val fragment : LiveStreamGiftFragment2, private val id : Int) : Runnable {
    override fun run() {
        when(id) {
            0 -> {
                if (LiveStreamBaseFragment.profile().vipLevel > 1) {
                    (fragment.binding!!.content as GiftFullLayoutBinding).vipRecyclerView.scrollToPosition(LiveStreamBaseFragment.profile().vipLevel - 1)
                }
            }

            else -> {
                if (LiveStreamBaseFragment.profile().vipLevel > 1) {
                    (fragment.binding!!.content as GiftFullLayoutBinding).vipRecyclerView.scrollToPosition(LiveStreamBaseFragment.profile().vipLevel - 1)
                }
            }
        }
    }
}
