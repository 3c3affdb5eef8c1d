package app.banner

import androidx.recyclerview.widget.DiffUtil

class BannerDiffCallback : DiffUtil.ItemCallback<BannerItem>() {

    override fun areItemsTheSame(
        oldItem: BannerItem,
        newItem: BannerItem
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: BannerItem,
        newItem: BannerItem
    ): Boolean = oldItem == newItem
}
