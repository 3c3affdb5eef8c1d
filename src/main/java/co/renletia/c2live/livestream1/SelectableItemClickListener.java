/*
 * Routes a click on one of four item slots in a list row to the store for the matching entry in
 * the adapter's flat item list. Each row covers four consecutive entries, so the slot number picks
 * one of them.
 */
package co.renletia.c2live.livestream1;

import android.view.View;

public final class SelectableItemClickListener implements View.OnClickListener {
    /**
     * Slot within the row. Cases 0 to 2 are handled explicitly, and any other value falls to the
     * default branch and is treated as slot 3.
     */
    public final int which;
    public final ItemViewHolder holder;
    public final LiveStreamCardAdapter adapter;

    public SelectableItemClickListener(ItemViewHolder streamActionViewHolder, LiveStreamCardAdapter liveStreamCardAdapter, int i) {
        this.which = i;
        this.holder = streamActionViewHolder;
        this.adapter = liveStreamCardAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemViewHolder streamActionViewHolder = this.holder;
        LiveStreamCardAdapter liveStreamCardAdapter = this.adapter;
        // The flat index is the row position times four plus the slot. For example, row 2, slot 1
        // gives 2 * 4 + 1 = 9.
        switch (this.which) {
            case 0:
                int bindingAdapterPosition = streamActionViewHolder.getBindingAdapterPosition() * 4;
                // Skips the click when the index is negative, which happens when the holder has no
                // bound position (getBindingAdapterPosition returns -1), or when it runs past the
                // end of a short last row.
                if (0 <= bindingAdapterPosition && bindingAdapterPosition < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(bindingAdapterPosition));
                    return;
                }
                return;
            case 1:
                int bindingAdapterPosition2 = streamActionViewHolder.getBindingAdapterPosition() * 4 + 1;
                if (0 <= bindingAdapterPosition2 && bindingAdapterPosition2 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(bindingAdapterPosition2));
                    return;
                }
                return;
            case 2:
                int bindingAdapterPosition3 = streamActionViewHolder.getBindingAdapterPosition() * 4 + 2;
                if (0 <= bindingAdapterPosition3 && bindingAdapterPosition3 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(bindingAdapterPosition3));
                    return;
                }
                return;
            // Covers slot 3 and every value of which other than 0, 1 or 2.
            default:
                int bindingAdapterPosition4 = streamActionViewHolder.getBindingAdapterPosition() * 4 + 3;
                if (0 <= bindingAdapterPosition4 && bindingAdapterPosition4 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(bindingAdapterPosition4));
                    return;
                }
                return;
        }
    }
}
