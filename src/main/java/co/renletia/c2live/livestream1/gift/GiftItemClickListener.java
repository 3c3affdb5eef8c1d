/*
 * Click handler for one page of eight gift slots in GiftViewHolder, with its behaviour fixed by
 * the mode given at construction. Some modes compute the absolute gift index as adapter position
 * times 8 plus a slot offset and pass it to onGiftClicked. The other modes forward the click to an
 * ivGift view with performClick, so that view's own listener does the work. For example, a holder
 * at adapter position 2 with mode 3 reports index 2*8+3 = 19.
 */
package co.renletia.c2live.livestream1.gift;

import android.view.View;

public final class GiftItemClickListener implements View.OnClickListener {
    public final GiftViewHolder holder;
    public final int mode;

    public GiftItemClickListener(GiftViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Modes do not follow slot order. Modes 0 and 14 report offsets 0 and 1, mode 1 reports
        // offset 2, and odd modes 3 to 11 report offsets 3 to 7. Even modes 2 to 12 forward to
        // ivGift3 through ivGift8, mode 13 forwards to ivGift1, and every other value forwards to
        // ivGift2.
        switch (this.mode) {
            case 0:
                this.holder.onGiftClicked(this.holder.getBindingAdapterPosition() * 8);
                return;
            case 1:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 2);
                return;
            case 2:
                // performClick runs whatever listener is set on ivGift3, so the resulting action
                // comes from that listener and not from this class.
                this.holder.binding.ivGift3.performClick();
                return;
            case 3:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 3);
                return;
            case 4:
                this.holder.binding.ivGift4.performClick();
                return;
            case 5:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 4);
                return;
            case 6:
                this.holder.binding.ivGift5.performClick();
                return;
            case 7:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 5);
                return;
            case 8:
                this.holder.binding.ivGift6.performClick();
                return;
            case 9:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 6);
                return;
            case 10:
                this.holder.binding.ivGift7.performClick();
                return;
            case 11:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 7);
                return;
            case 12:
                this.holder.binding.ivGift8.performClick();
                return;
            case 13:
                this.holder.binding.ivGift1.performClick();
                return;
            case 14:
                this.holder.onGiftClicked((this.holder.getBindingAdapterPosition() * 8) + 1);
                return;
            default:
                this.holder.binding.ivGift2.performClick();
                return;
        }
    }
}
