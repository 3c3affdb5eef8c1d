package co.renletia.c2live.livestream1

import androidx.recyclerview.widget.RecyclerView

import layouts.ListItemBinding

class LiveStreamListViewHolder(
    val adapter: LiveChatController,
    val binding: ListItemBinding,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 1))
    }
}
