/*
 * When invoked, queries existing purchases through the fragment's purchase controller manager. It
 * passes a GiftCallbacks built with code 10 for mode 0 and with code 11 for every other mode, so
 * the callback can tell the two triggers apart.
 */
package co.renletia.c2live.livestream1.gift;

public final class GiftEventDispatcher implements callback.ActionCallback {
    public final LiveStreamGiftFragment controller;
    public final int mode;

    public GiftEventDispatcher(LiveStreamGiftFragment controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void invoke() {
        switch (this.mode) {
            case 0:
                this.controller.getPurchaseController().getManager().queryPurchases(new GiftCallbacks(this.controller, 10));
                return;
            default:
                this.controller.getPurchaseController().getManager().queryPurchases(new GiftCallbacks(this.controller, 11));
                return;
        }
    }
}
