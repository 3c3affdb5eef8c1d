/*
 * Runs one UI step on the gift fragment, chosen by id. Any id other than 0 changes the full gift
 * layout only while the host is not destroyed.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import callback.ActionCallback
import app.databinding.GiftFullLayoutBinding

class GiftActionCallback(private val fragment: LiveStreamGiftFragment2, private val id: Int) :
    ActionCallback {
    override fun invoke() {
        when(id) {
            // Id 0 only makes the host check and ignores its result.
            0 -> fragment.isHostDestroyed()

            else -> {
                if (!fragment.isHostDestroyed()) {
                    (fragment.binding!!.content as GiftFullLayoutBinding).tvStatus.setTextColor(0)
                    (fragment.binding!!.content as GiftFullLayoutBinding).progressView.visibility = View.VISIBLE
                }
            }
        }
    }
}
