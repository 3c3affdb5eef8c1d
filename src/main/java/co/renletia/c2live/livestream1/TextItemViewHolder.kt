package co.renletia.c2live.livestream1

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import viewbindings.LiveStreamBinding

class TextItemViewHolder(val binding: LiveStreamBinding): RecyclerView.ViewHolder(binding.root as ConstraintLayout)
