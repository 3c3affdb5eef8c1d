/*
 * Holds one top-gifter row's bound views and the callbacks the adapter passes in. The init block
 * stretches the follow button's touch area and wires the row click, which looks the item up
 * through getItem at tap time. The adapter reapplies the touch stretch on every bind. The two
 * theme colours are resolved lazily on first use and then cached for the holder's lifetime.
 */
package co.renletia.c2live.features.more.topgifters

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import app.databinding.TopGifterRowBinding as ItemLayoutBinding

class TopGifterViewHolder(
    val binding: ItemLayoutBinding,
    val onItemClick: (TopGifterItem) -> Unit,
    val onFollow: (TopGifterItem, Boolean) -> Unit,
    val getItem: (Int) -> TopGifterItem
) : RecyclerView.ViewHolder(binding.rootView) {

    init {
        val btnFollow: View = binding.bodyView
        val parent = btnFollow.parent as View
        // Extend the follow button's touch area to the full row height once laid out
        parent.post {
            val bounds = Rect()
            btnFollow.getHitRect(bounds)
            bounds.top = 0
            bounds.bottom = parent.height
            parent.touchDelegate = TouchDelegate(bounds, btnFollow)
        }
        binding.rootView.setOnClickListener {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION while the row is being removed or a change is
            // still waiting for layout, and taps at such times are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(getItem(position))
            }
        }
    }

    val onAccentColor: Int by lazy {
        MaterialColors.getColor(itemView, com.google.android.material.R.attr.colorOnPrimary)
    }

    val accentColor: Int by lazy {
        MaterialColors.getColor(itemView, androidx.appcompat.R.attr.colorPrimary)
    }

    companion object {
        const val viewType = 0
    }
}
