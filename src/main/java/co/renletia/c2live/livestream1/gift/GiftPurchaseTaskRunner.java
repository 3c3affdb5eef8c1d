/*
 * Deferred task that hands a billing Purchase and its GiftProduct to
 * LiveStreamGiftFragment2.depositPurchase, but only while the panel is not destroyed. Both mode
 * branches behave the same, so the result does not depend on the mode.
 */
package co.renletia.c2live.livestream1.gift;

import com.android.billingclient.api.Purchase;

public final class GiftPurchaseTaskRunner implements Runnable {
    public final app.gift.model.GiftProduct listener;
    public final LiveStreamGiftFragment2 panel;
    public final Purchase purchase;
    public final int mode;

    public GiftPurchaseTaskRunner(LiveStreamGiftFragment2 panel, Purchase purchase, app.gift.model.GiftProduct listener, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Checked at run time, so a task that was scheduled before the panel was destroyed
                // makes no deposit.
                if (!this.panel.isDestroyed()) {
                    LiveStreamGiftFragment2.depositPurchase(this.panel, this.purchase, this.listener);
                    return;
                }
                return;
            default:
                if (!this.panel.isDestroyed()) {
                    LiveStreamGiftFragment2.depositPurchase(this.panel, this.purchase, this.listener);
                    return;
                }
                return;
        }
    }
}
