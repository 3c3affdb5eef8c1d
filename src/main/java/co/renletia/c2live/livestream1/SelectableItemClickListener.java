package co.renletia.c2live.livestream1;

import android.view.View;

public final class SelectableItemClickListener implements View.OnClickListener {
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
        switch (this.which) {
            case 0:
                int bindingAdapterPosition = streamActionViewHolder.getBindingAdapterPosition();
                if (0 <= bindingAdapterPosition && bindingAdapterPosition < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(0));
                    return;
                }
                return;
            case 1:
                int bindingAdapterPosition2 = streamActionViewHolder.getBindingAdapterPosition();
                if (0 <= bindingAdapterPosition2 && bindingAdapterPosition2 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(1));
                    return;
                }
                return;
            case 2:
                int bindingAdapterPosition3 = streamActionViewHolder.getBindingAdapterPosition();
                if (0 <= bindingAdapterPosition3 && bindingAdapterPosition3 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(2));
                    return;
                }
                return;
            default:
                int bindingAdapterPosition4 = streamActionViewHolder.getBindingAdapterPosition();
                if (0 <= bindingAdapterPosition4 && bindingAdapterPosition4 < liveStreamCardAdapter.items.size()) {
                    streamActionViewHolder.openStore(liveStreamCardAdapter.items.get(3));
                    return;
                }
                return;
        }
    }
}
