package co.renletia.c2live.livestream1.host;

import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift;

import com.android.billingclient.api.Purchase;

public final class PurchaseGiftTask implements Runnable {

    public final int action;
    public final LiveStreamGiftFragment fragment;
    public final Purchase purchase;
    public final LiveStreamSpecialGift gift;

    public PurchaseGiftTask(LiveStreamGiftFragment fragment, Purchase purchase, LiveStreamSpecialGift gift, int action) {
        this.action = action;
        this.fragment = fragment;
        this.purchase = purchase;
        this.gift = gift;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                LiveStreamGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    LiveStreamGiftFragment.depositGiftPurchase(fragment, this.purchase, this.gift);
                    break;
                } else {
                    return;
                }
            }
            default: {
                LiveStreamGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    LiveStreamGiftFragment.depositGiftPurchase(fragment, this.purchase, this.gift);
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
