/*
 * Extra click handler for GiftViewHolder2. Mode 0 forwards the click to ivGift1, and any other
 * mode sends the gift at adapter position times 8 plus 1, so position 2 gives index 17.
 */
package co.renletia.c2live.livestream1.gift;

import android.view.View;

public final class GiftSlotSecondaryClickListener implements View.OnClickListener {
    public final GiftViewHolder2 holder;
    public final int mode;

    public GiftSlotSecondaryClickListener(GiftViewHolder2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.holder.binding.ivGift1.performClick();
                return;
            default:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 1);
        }
    }
}
