/*
 * Handles debounced taps on the host gift screen, with kind choosing the action. Kind 0 shows the
 * purchase or gift view depending on needsPurchase, kind 1 uses the selected special gift, kind 2
 * buys it with gems, and any other value shows the info view. Spotlight gifts go through a
 * canConsumeSpotlight request whose SpecialGiftResultCallback receives mode 1 or 2. For other
 * gifts, kind 1 calls startPurchase and kind 2 opens a gem purchase dialog.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.widget.TextView
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.views.BaseProgressBar
import app.databinding.HostLayoutBinding as StreamItemBinding
import app.ui.DialogManager as GlobalDialogs

class GiftActionClickListener(val owner: HostGiftFragment, val kind: Int) :
    DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if(kind == 0) {
            if (owner.needsPurchase) {
                owner.showPurchaseView(false);
            } else {
                owner.showGiftView(false);
            }
        } else if(kind == 1) {
            // getOrNull gives null for an out-of-range selectedIndex, so nothing happens; the cast
            // throws if the element is of another type.
            val gift = owner.gifts.getOrNull(owner.selectedIndex) as LiveStreamSpecialGift?
            if (gift != null) {
                if (LiveStreamGiftStore.isSpotlightGift(gift)) {
                    // isActivityBusy stops a second request while one is pending. Loading is
                    // flagged, the panel refreshed and the use label swapped for a progress bar
                    // before the request starts.
                    if (!owner.isActivityBusy) {
                        owner.notifyLoading(true)
                        HostGiftFragment.refreshGiftPanel(owner)
                        val callback: SpecialGiftResultCallback =
                            SpecialGiftResultCallback(owner, gift, 1)
                        (((owner.binding!!.panel as StreamItemBinding).child as StreamItemBinding)
                            .useLabel as TextView).setVisibility(View.INVISIBLE)
                        (((owner.binding!!.panel as StreamItemBinding).child as StreamItemBinding)
                            .child as BaseProgressBar).setVisibility(View.VISIBLE)
                        ApiRequest(owner.context)
                            .canConsumeSpotlight(owner.getStreamInfo().host.user.userId, callback)
                    }
                } else {
                    HostGiftFragment.startPurchase(owner, gift)
                }
            }
        } else if(kind == 2) {
            val gift = owner.gifts.getOrNull(owner.selectedIndex) as LiveStreamSpecialGift?
            if (gift != null) {
                // The store's copy with the same id supplies the price; if none matches, the
                // selected gift itself is used. The cast throws on a store entry of another type.
                val special: List<*> =
                    LiveStreamBaseFragment.getGiftStore().specialGifts
                var specialPrice: LiveStreamSpecialGift? = null
                for (obj in special) {
                    val g = obj
                    if ((g as LiveStreamSpecialGift).id == gift.id) {
                        specialPrice = g
                        break
                    }
                }
                val purchase = specialPrice ?: gift

                // Check the gem balance before sending
                if (owner.profile.walletGems < purchase.gems2) {
                    // Reached when walletGems is below gems2: for example, 40 against 50 shows the
                    // not-enough-gems message and stops, while 50 against 50 goes to the else
                    // branch.
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    GlobalDialogs.instance!!
                        .showMessage(
                            owner.context, owner.context!!.getString(R.string.not_enough_gems)
                        )
                    return
                } else {
                    if (LiveStreamGiftStore.isSpotlightGift(gift)) {
                        // Same busy guard as kind 1, but here the buy label and buy progress are
                        // toggled and the callback gets the store copy with mode 2.
                        if (owner.isActivityBusy) {
                            return
                        }
                        owner.notifyLoading(true)
                        HostGiftFragment.refreshGiftPanel(owner)
                        val callback: SpecialGiftResultCallback =
                            SpecialGiftResultCallback(owner, purchase, 2)
                        (((owner.binding!!.panel as StreamItemBinding).child as StreamItemBinding)
                            .buyLabel as TextView).setVisibility(View.INVISIBLE)
                        (((owner.binding!!.panel as StreamItemBinding).child as StreamItemBinding)
                            .buyProgress as BaseProgressBar).setVisibility(View.VISIBLE)
                        ApiRequest(owner.context)
                            .canConsumeSpotlight(owner.getStreamInfo().host.user.userId, callback)
                    } else {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        // Non-spotlight gifts open a purchase dialog that shows the wallet gem
                        // text; GiftSendFunction is given the resolved purchase gift.
                        GlobalDialogs.instance!!
                            .showGiftPurchase(
                                owner.context!!, purchase, owner.profile.getWalletGemsText(),
                                GiftSendFunction(owner, purchase, 0)
                            )
                    }
                }
            }
        } else {
            owner.showInfoView(false);
        }
    }
}
