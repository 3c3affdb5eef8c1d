/*
 * Deferred task that passes a billing Purchase and the special gift it paid for to
 * HostGiftFragment.depositGiftPurchase, but only while the fragment's view is still available.
 * Both action codes make the same deposit call with the same arguments, so the value does not
 * change what the task does. If the view is unavailable when the task runs, this task does not
 * deposit the purchase at all.
 */
package co.renletia.c2live.livestream1.host;

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift;

import com.android.billingclient.api.Purchase;

public final class PurchaseGiftTask implements Runnable {

    public final int action;
    public final HostGiftFragment fragment;
    public final Purchase purchase;
    public final LiveStreamSpecialGift gift;

    public PurchaseGiftTask(HostGiftFragment fragment, Purchase purchase, LiveStreamSpecialGift gift, int action) {
        this.action = action;
        this.fragment = fragment;
        this.purchase = purchase;
        this.gift = gift;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                HostGiftFragment fragment = this.fragment;
                // The availability check happens when the task runs, not when it is created, so a
                // view torn down in between blocks the deposit.
                if (!fragment.isViewUnavailable()) {
                    HostGiftFragment.depositGiftPurchase(fragment, this.purchase, this.gift);
                    break;
                } else {
                    return;
                }
            }
            default: {
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    HostGiftFragment.depositGiftPurchase(fragment, this.purchase, this.gift);
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
