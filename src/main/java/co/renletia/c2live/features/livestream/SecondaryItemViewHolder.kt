/*
 * RecyclerView holder for an OverlayBinding row. At construction it puts a BannerClickListener on
 * the root, passing the ClickDebouncer and a ListUpdateTask that refers back to this holder.
 */
package co.renletia.c2live.features.livestream

import tasks.ListUpdateTask
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerClickListener
import app.databinding.OverlayBinding

class SecondaryItemViewHolder(actionWrapper: ClickDebouncer, val binding: OverlayBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        val root = binding.root
        root.setOnClickListener(BannerClickListener(9, actionWrapper, ListUpdateTask(7, this, actionWrapper)))
    }
}
