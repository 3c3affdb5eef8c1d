/*
 * When invoked, asks the purchase manager, reached through HostGiftFragment's purchase holder, to
 * query existing purchases. The result goes to a PurchaseFlowCallback built with kind 2.
 */
package co.renletia.c2live.livestream1.host;

import callback.ActionCallback;

public final class HostStateCallback implements ActionCallback {
    public final HostGiftFragment fragment;

    public HostStateCallback(HostGiftFragment liveStreamGiftFragment) {
        this.fragment = liveStreamGiftFragment;
    }

    @Override
    public final void invoke() {
        HostGiftFragment liveStreamGiftFragment = this.fragment;
        liveStreamGiftFragment.getPurchaseHolder().getManager().queryPurchases(new PurchaseFlowCallback(liveStreamGiftFragment, 2));
    }
}
