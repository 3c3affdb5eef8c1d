/*
 * Debounced click handler for LiveStreamGiftFragment2, where the mode picks the action. Mode 0
 * opens the gift panel or first loads its listeners, mode 1 calls animateSlide(false), and any
 * other mode calls updateCoinsPanel(0, 0, false).
 */
package co.renletia.c2live.livestream1.gift;

import android.view.View;

import co.renletia.c2live.features.standalone.DebouncedClickListener;

public final class GiftPanelClickHandler extends DebouncedClickListener {
    public final int mode;
    public final LiveStreamGiftFragment2 panel;

    public GiftPanelClickHandler(LiveStreamGiftFragment2 panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (this.mode) {
            case 0:
                LiveStreamGiftFragment2 fragment2 = this.panel;
                // The panel is shown only once giftItems has entries. While it is empty, a click
                // registers the gift listeners instead.
                if (fragment2.giftItems.isEmpty()) {
                    fragment2.registerGiftListeners();
                    return;
                } else {
                    fragment2.showGiftPanel();
                    return;
                }
            case 1:
                this.panel.animateSlide(false);
                return;
            default:
                this.panel.updateCoinsPanel(0, 0, false);
        }
    }
}
