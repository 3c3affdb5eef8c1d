/*
 * Runnable that passes a billing Purchase and its LiveStreamSpecialGift to
 * LiveStreamGiftFragment.depositSpecialGift. It does nothing if the fragment is destroyed by the
 * time it runs. The two mode branches are identical, so either mode leads to the same deposit.
 */
package co.renletia.c2live.livestream1.gift;

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift;

import com.android.billingclient.api.Purchase;

public final class SpecialGiftPurchaseTask implements Runnable {
    public final LiveStreamGiftFragment controller;
    public final Purchase purchase;
    public final LiveStreamSpecialGift gift;
    public final int mode;

    public SpecialGiftPurchaseTask(LiveStreamGiftFragment controller, Purchase purchase, LiveStreamSpecialGift gift, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.purchase = purchase;
        this.gift = gift;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Checked when the task runs, so a task queued before teardown makes no deposit
                // into a destroyed fragment.
                if (!this.controller.isDestroyed()) {
                    LiveStreamGiftFragment.depositSpecialGift(this.controller, this.purchase, this.gift);
                    return;
                }
                return;
            default:
                if (!this.controller.isDestroyed()) {
                    LiveStreamGiftFragment.depositSpecialGift(this.controller, this.purchase, this.gift);
                    return;
                }
                return;
        }
    }
}
