/*
 * Selects a special gift on the host gift screen by kind: 0 looks for the first spotlight gift, 1
 * the first 2x multiplier, and any other value the first 5x multiplier. A match sets
 * owner.selectedIndex and calls updateGiftState with that gift; GiftActionClickListener later
 * reads the same selectedIndex. With no match, including an empty list, an unavailable message is
 * shown.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import app.ui.DialogManager as GlobalDialogs

class SpecialGiftClickListener(val owner: HostGiftFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if(kind == 0) {
            // The loop returns at the first match, so later gifts of the same kind are never
            // selected; the cast throws on any element that isn't a LiveStreamSpecialGift.
            for (i in 0 until owner.gifts.size) {
                val info: LiveStreamSpecialGift =
                    owner.gifts[i] as LiveStreamSpecialGift
                if (LiveStreamGiftStore.isSpotlightGift(info)) {
                    owner.selectedIndex = i
                    owner.updateGiftState(owner.gifts[i] as LiveStreamSpecialGift)
                    return
                }
            }
            // Reached only when no gift matched; the dialog manager is created on first use.
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            GlobalDialogs.instance!!
                .showMessage(owner.context, "This item is currently unavailable")
        } else if(kind == 1) {
            for (i in 0 until owner.gifts.size) {
                val info: LiveStreamSpecialGift =
                    owner.gifts[i] as LiveStreamSpecialGift
                if (LiveStreamGiftStore.isMultiplier2x(info)) {
                    owner.selectedIndex = i
                    owner.updateGiftState(owner.gifts[i] as LiveStreamSpecialGift);
                    return
                }
            }
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            GlobalDialogs.instance!!
                .showMessage(owner.context, "This item is currently unavailable")
        } else {
            for (i in 0 until owner.gifts.size) {
                val info: LiveStreamSpecialGift =
                    owner.gifts[i] as LiveStreamSpecialGift
                if (LiveStreamGiftStore.isMultiplier5x(info)) {
                    owner.selectedIndex = i
                    owner.updateGiftState(owner.gifts[i] as LiveStreamSpecialGift);
                    return;
                }
            }
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            GlobalDialogs.instance!!
                .showMessage(owner.context, "This item is currently unavailable")
        }
    }
}
