/*
 * Holds a RecyclerView row built from a LiveStreamBinding, and keeps an (Int) -> Unit callback
 * alongside it.
 */
package co.renletia.c2live.features.more.topgifters

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamBinding

/**
 * The binding's root must be a LinearLayout, or the cast throws ClassCastException when the holder
 * is constructed.
 */
class TitleViewHolder(
    val binding: LiveStreamBinding,
    val onItemClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.rootView as LinearLayout) {

    companion object {
        const val viewType = 0
    }
}
