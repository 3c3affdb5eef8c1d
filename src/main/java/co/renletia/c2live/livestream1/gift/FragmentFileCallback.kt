/*
 * Receives a file URI from an asynchronous result and passes it to FileManager.handleResponse
 * along with a GiftRequestCallback2 built for the calling fragment. The action code picks the
 * side. Action 0 treats the fragment as a LiveStreamGiftFragment and tags the next callback with
 * 1. Any other action treats it as a HostGiftFragment and tags it with 3. A null function becomes
 * an empty lambda, so the next stage always gets a callable.
 */
package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.host.HostGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import app.api.ResultCallback2

class FragmentFileCallback(
    private val fragment: LiveStreamBaseFragment,
    private val function: (() -> Unit)?,
    private val index: Int,
    private val gift: LiveStreamSpecialGift,
    private val action: Int
) : ResultCallback2 {

    override fun onResponse(fileUri: String) {

        when (action) {

            0 -> {
                // This cast throws ClassCastException unless the fragment really is a
                // LiveStreamGiftFragment, so action 0 must be paired with that fragment type.
                val giftFragment = fragment as LiveStreamGiftFragment
                FileManager.handleResponse(
                    giftFragment.context,
                    fileUri,
                    GiftRequestCallback2(
                        giftFragment,
                        function ?: {},
                        index,
                        gift,
                        1
                    )
                )
            }
            else -> {
                // Likewise, any nonzero action requires a HostGiftFragment, or this cast throws.
                val hostFragment = fragment as HostGiftFragment
                FileManager.handleResponse(
                    hostFragment.context,
                    fileUri,
                    GiftRequestCallback2(
                        hostFragment,
                        function ?: {},
                        index,
                        gift,
                        3
                    )
                )
            }
        }
    }
}
