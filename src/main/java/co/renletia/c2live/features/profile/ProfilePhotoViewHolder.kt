/*
 * Holds the photo item's ChatBinding so the adapter can reach its views, using its root as
 * itemView.
 */
package co.renletia.c2live.features.profile

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ChatBinding

class ProfilePhotoViewHolder(val binding: ChatBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
