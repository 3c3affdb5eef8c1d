/*
 * Holds one text row's binding and gives RecyclerView the binding's root layout as the item view.
 */
package co.renletia.c2live.livestream1

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamBinding

class TextItemViewHolder(val binding: LiveStreamBinding): RecyclerView.ViewHolder(binding.root as ConstraintLayout)
