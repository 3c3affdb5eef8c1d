/*
 * Binds one chat row that holds four selectable cards and starts a store fetch for a chosen gift
 * product. Each card gets its own click listener, built from this holder, the adapter and the
 * card's index. openStore picks the gift fragment that fits the live stream's state. During a
 * battle that is the battle gift fragment, found by tag in the activity's fragment manager;
 * otherwise it is the gift fragment nested inside the host or viewer fragment. It marks that
 * fragment's purchase as loading and sends a GET request whose SwitchCallback carries the fragment
 * and the product, so the response is handled against that fragment.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.SwitchCallback
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import app.databinding.ChatItemBinding
import app.api.ApiRequest
import app.gift.model.GiftProduct

class ItemViewHolder(
    @JvmField val adapter: LiveStreamCardAdapter,
    @JvmField val binding: ChatItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Indexes follow layout order, card1 to card4 giving 0 to 3; swapping a line here changes
     * which index a card's click reports.
     */
    init {
        binding.card1.setOnClickListener(SelectableItemClickListener(this, adapter, 0))
        binding.card2.setOnClickListener(SelectableItemClickListener(this, adapter, 1))
        binding.card3.setOnClickListener(SelectableItemClickListener(this, adapter, 2))
        binding.card4.setOnClickListener(SelectableItemClickListener(this, adapter, 3))
    }

    fun openStore(
        gift_product: GiftProduct
    ) {
        val context: Context = adapter.context
        // Only a LiveStreamActivity holds the stream info and gift fragments; with any other
        // context the call does nothing.
        if (context is LiveStreamActivity) {
            try {
                // The branches are checked in order. A running battle wins over isBattleFirst, and
                // the viewer path is the fallback, so a host in battle gets the battle gift
                // fragment, not the nested one.
                if (context.getLiveStreamInfo().battle.inBattle) {
                    val fragment: Fragment? = context.getSupportFragmentManager()
                        .findFragmentByTag("LiveStream/Gift/Battle_")
                    if (fragment is LiveStreamGiftFragment2) {
                        val giftFragment: LiveStreamGiftFragment2 =
                            fragment as LiveStreamGiftFragment2
                        // A fragment found by tag may no longer be attached; the isAdded check
                        // keeps setPurchaseLoading and the request, which uses its hostContext,
                        // from running on a detached fragment.
                        if (giftFragment.isAdded()) {
                            giftFragment.setPurchaseLoading(true)
                            ApiRequest(giftFragment.hostContext).sendRequest(
                                "live_stream/store",
                                "GET",
                                "User",
                                null,
                                SwitchCallback(
                                    21,
                                    giftFragment,
                                    gift_product
                                )
                            )
                        }
                    }
                } else if (context.getLiveStreamInfo().isBattleFirst()) {
                    // In this state the gift fragment is a child of the host fragment, so it is
                    // looked up in that fragment's child manager under the same gift tag the
                    // viewer branch uses.
                    val hostFragment: Fragment? = context.getSupportFragmentManager()
                        .findFragmentByTag("LiveStream/Host_")
                    var fragment: Fragment? = null
                    if (hostFragment != null) {
                        val childFragmentManager: FragmentManager? = hostFragment.childFragmentManager
                        if (childFragmentManager != null) {
                            fragment =
                                childFragmentManager.findFragmentByTag("LiveStream/Gift_")
                        }
                    }
                    if (fragment is LiveStreamGiftFragment) {
                        val giftFragment: LiveStreamGiftFragment =
                            fragment as LiveStreamGiftFragment
                        if (giftFragment.isAdded()) {
                            giftFragment.setPurchaseLoading(true)
                            ApiRequest(giftFragment.hostContext).sendRequest(
                                "live_stream/store",
                                "GET",
                                "User",
                                null,
                                SwitchCallback(
                                    23,
                                    giftFragment,
                                    gift_product
                                )
                            )
                        }
                    }
                } else {
                    // Mirrors the host branch and differs only in the parent tag; both build the
                    // callback with the same code and product.
                    val viewerFragment: Fragment? = context.getSupportFragmentManager()
                        .findFragmentByTag("LiveStream/Viewer_")
                    var fragment: Fragment? = null
                    if (viewerFragment != null) {
                        val childFragmentManager: FragmentManager? = viewerFragment.childFragmentManager
                        if (childFragmentManager != null) {
                            fragment =
                                childFragmentManager.findFragmentByTag("LiveStream/Gift_")
                        }
                    }
                    if (fragment is LiveStreamGiftFragment) {
                        val giftFragment: LiveStreamGiftFragment =
                            fragment as LiveStreamGiftFragment
                        if (giftFragment.isAdded()) {
                            giftFragment.setPurchaseLoading(true)
                            ApiRequest(giftFragment.hostContext).sendRequest(
                                "live_stream/store",
                                "GET",
                                "User",
                                null,
                                SwitchCallback(
                                    23,
                                    giftFragment,
                                    gift_product
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from lookup or request setup is printed and not rethrown, so a
                // failure here does not escape the row's click handling.
                e.printStackTrace()
            }
        }
    }

}
