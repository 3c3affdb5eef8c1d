/*
 * Deferred task that hands a billing Purchase and its GiftProduct to
 * LiveStreamGiftFragment.depositPurchase, but only if the fragment is not destroyed when the task
 * runs. Both mode branches run the same code, so the mode value does not change the outcome.
 */
package co.renletia.c2live.livestream1.gift;

import com.android.billingclient.api.Purchase;

public final class GiftPurchaseTask implements Runnable {
    public final app.gift.model.GiftProduct listener;
    public final LiveStreamGiftFragment controller;
    public final Purchase purchase;
    public final int mode;

    public GiftPurchaseTask(LiveStreamGiftFragment controller, Purchase purchase, app.gift.model.GiftProduct listener, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The check happens when the task runs, not when it is built, so a task queued
                // before the fragment is torn down makes no deposit.
                if (!this.controller.isDestroyed()) {
                    LiveStreamGiftFragment.depositPurchase(this.controller, this.purchase, this.listener);
                    return;
                }
                return;
            default:
                if (!this.controller.isDestroyed()) {
                    LiveStreamGiftFragment.depositPurchase(this.controller, this.purchase, this.listener);
                    return;
                }
                return;
        }
    }
}
