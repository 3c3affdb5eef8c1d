/*
 * Holds one list row and routes a click anywhere on it to ViewerFragmentClickListener with action
 * 1 on the LiveChatController.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ListItemBinding

class LiveStreamListViewHolder(
    @JvmField val adapter: LiveChatController,
    @JvmField val binding: ListItemBinding,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 1))
    }
}
