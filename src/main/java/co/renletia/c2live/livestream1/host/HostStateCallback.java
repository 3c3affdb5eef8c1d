package co.renletia.c2live.livestream1.host;

import actions.ActionCallback;

public final class HostStateCallback implements ActionCallback {
    public final LiveStreamGiftFragment fragment;

    public HostStateCallback(LiveStreamGiftFragment liveStreamGiftFragment) {
        this.fragment = liveStreamGiftFragment;
    }

    @Override
    public final void onAction() {
        LiveStreamGiftFragment liveStreamGiftFragment = this.fragment;
        liveStreamGiftFragment.getViewModel().getDispatcher().dispatch(new PurchaseFlowCallback(liveStreamGiftFragment, 2));
    }
}
