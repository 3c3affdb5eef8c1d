/*
 * Builds one ordinary chat row, capping its message width from the adapter and attaching tap
 * listeners once when the holder is created.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ChatItemBinding
import app.listeners.DispatchingClickListener

class ChatItemHolder(
    @JvmField val adapter: LiveChatController,
    @JvmField val binding: ChatItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val message = binding.messageText
        message.setMaxWidth(adapter.maxMessageWidth)
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 3))
        // The icon listener receives this holder, unlike the row-level listener, which gets only
        // the adapter.
        binding.iconView.setOnClickListener(DispatchingClickListener(5, adapter, false, this))
        message.setOnClickListener(ViewHolderClickListener(this, 2))
    }
}
