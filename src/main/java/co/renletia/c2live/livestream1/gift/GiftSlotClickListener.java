/*
 * Click handler for an eight-slot gift page in GiftViewHolder2, with two actions per slot.
 * onGiftItemTap and sendGiftAt each take the absolute index, adapter position times 8 plus the
 * slot offset. Forwarding modes call performClick on an ivGift view so that its own listener runs.
 * One class serves all slots and both actions, and the mode chosen at construction selects among
 * them.
 */
package co.renletia.c2live.livestream1.gift;

import android.view.View;

public final class GiftSlotClickListener implements View.OnClickListener {
    public final GiftViewHolder2 holder;
    public final int mode;

    public GiftSlotClickListener(GiftViewHolder2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // For sendGiftAt, offset 0 is the default and offsets 2 to 7 are modes 3, 5, 7, 9, 12 and
        // 15, while offset 1 comes from GiftSlotSecondaryClickListener. For onGiftItemTap, offsets
        // 0 to 7 are modes 0, 14, 18, 20, 23, 11, 25 and 27. Every remaining mode forwards a
        // click, and several ivGift views have two forwarding modes, such as ivGift2 through modes
        // 1 and 17.
        switch (this.mode) {
            case 0:
                // At adapter position 3 this taps index 24. When the holder is unbound,
                // getBindingAdapterPosition returns NO_POSITION (-1), and the index passed on is
                // -8.
                this.holder.onGiftItemTap(this.holder.getBindingAdapterPosition() * 8);
                return;
            case 1:
                // The effective action is whatever listener ivGift2 was given, so changing that
                // listener changes what this mode does.
                this.holder.binding.ivGift2.performClick();
                return;
            case 2:
                this.holder.binding.ivGift1.performClick();
                return;
            case 3:
                // At adapter position 1 this sends index 8+2 = 10.
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 2);
                return;
            case 4:
                this.holder.binding.ivGift3.performClick();
                return;
            case 5:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 3);
                return;
            case 6:
                this.holder.binding.ivGift4.performClick();
                return;
            case 7:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 4);
                return;
            case 8:
                this.holder.binding.ivGift5.performClick();
                return;
            case 9:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 5);
                return;
            case 10:
                this.holder.binding.ivGift6.performClick();
                return;
            case 11:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 5);
                return;
            case 12:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 6);
                return;
            case 13:
                this.holder.binding.ivGift7.performClick();
                return;
            case 14:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 1);
                return;
            case 15:
                this.holder.sendGiftAt((this.holder.getBindingAdapterPosition() * 8) + 7);
                return;
            case 16:
                this.holder.binding.ivGift8.performClick();
                return;
            case 17:
                this.holder.binding.ivGift2.performClick();
                return;
            case 18:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 2);
                return;
            case 19:
                this.holder.binding.ivGift3.performClick();
                return;
            case 20:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 3);
                return;
            case 21:
                this.holder.binding.ivGift4.performClick();
                return;
            case 22:
                this.holder.binding.ivGift6.performClick();
                return;
            case 23:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 4);
                return;
            case 24:
                this.holder.binding.ivGift5.performClick();
                return;
            case 25:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 6);
                return;
            case 26:
                this.holder.binding.ivGift7.performClick();
                return;
            case 27:
                this.holder.onGiftItemTap((this.holder.getBindingAdapterPosition() * 8) + 7);
                return;
            case 28:
                this.holder.binding.ivGift8.performClick();
                return;
            default:
                // Covers mode 29 and any value not listed above by sending the gift at offset 0 of
                // the page.
                this.holder.sendGiftAt(this.holder.getBindingAdapterPosition() * 8);
        }
    }
}
