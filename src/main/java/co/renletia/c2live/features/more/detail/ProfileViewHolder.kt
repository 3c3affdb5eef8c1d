/*
 * Holds one profile row and wires its clicks when it is created. A tap on the whole row opens the
 * profile through ItemClickListener mode 0, and a tap on the icon opens account settings through
 * mode 1.
 */
package co.renletia.c2live.features.more.detail

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileRowBinding as FragmentBinding

class ProfileViewHolder(adapter: ProfileAdapter, val binding: FragmentBinding) : RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout) {

    init {
        itemView.setOnClickListener(ItemClickListener(adapter, this, 0))
        (binding.iconView as AppCompatImageView).setOnClickListener(ItemClickListener(adapter, this, 1))
    }
}
