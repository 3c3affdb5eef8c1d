/*
 * Keeps the binding for one following-list row and attaches two StreamItemClickListeners that
 * share this holder and adapter: action 0 on the whole row and action 1 on the caption text.
 */
package co.renletia.c2live.features.more.detail

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FollowingItemBinding as ItemLayoutBinding

class ItemViewHolder2(
    adapter: LiveStreamFollowingAdapter,
    binding: ItemLayoutBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    val binding: ItemLayoutBinding


    init {
        this.binding = binding
        itemView.setOnClickListener(StreamItemClickListener(this, adapter, 0))
        binding.captionText.setOnClickListener(StreamItemClickListener(this, adapter, 1))
    }

    companion object {
        const val TYPE_DEFAULT = 0
    }
}
