/*
 * Callback run against LiveStreamGiftFragment that does nothing once the fragment is destroyed.
 * Mode 0 shows the loading indicator. Any other mode reads the shared PurchaseStore in
 * BankHelper.helper and updates text from the user's profile, depending on which pending counter
 * equals 1.
 */
package co.renletia.c2live.livestream1.gift;

import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.purchases.BankHelper;
import co.renletia.c2live.purchases.PurchaseStore;

public final class GiftPurchaseAction implements callback.ActionCallback {
    public final LiveStreamGiftFragment controller;
    public final int mode;

    public GiftPurchaseAction(LiveStreamGiftFragment controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void invoke() {
        switch (this.mode) {
            case 0:
                if (!this.controller.isDestroyed()) {
                    this.controller.setLoadingVisible(true);
                    return;
                }
                return;
            default:
                LiveStreamGiftFragment lsgf = this.controller;
                boolean destroyed = lsgf.isDestroyed();
                // The profile is read before the destroyed check, but it is only dereferenced when
                // the fragment is still alive.
                Profile userProfile = lsgf.userProfile;
                if (!destroyed) {
                    int tag;
                    PurchaseStore store = BankHelper.helper;
                    // The gifter check takes priority. If pendingGifterItems is 1, the VIP branch
                    // is never reached, and if neither counter is exactly 1, nothing is shown.
                    if (store.pendingGifterItems == 1) {
                        this.controller.showCountText(userProfile.briroMex);
                        return;
                    } else if (store.pendingVipItems == 1) {
                        tag = userProfile.vip;
                        // VIP tier number to its display name
                        this.controller.showRemainingText(tag, tag == 1 ? "Diamond" : tag == 2 ? "Black" : tag == 3 ? "Gold" : tag == 4 ? "Silver" : tag == 5 ? "Bronze" : "");
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
