package co.renletia.c2live.livestream1

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.listeners.DispatchingClickListener
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseTextView
import viewbinding.FragmentBinding

class StreamItemHolder(
    val adapter: LiveChatController,
    val binding: FragmentBinding
) :
    RecyclerView.ViewHolder(binding.root as BaseConstraintLayout) {

    init {
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 2))
        (binding.avatarImage as AppCompatImageView).setOnClickListener(DispatchingClickListener(4,adapter,false,this))
        (binding.extraView as BaseTextView).setOnClickListener(
            SecondaryImageClickListener(
                this,
                0
            )
        )
        (binding.nameText as BaseTextView).setOnClickListener(
            SecondaryImageClickListener(
                this,
                1
            )
        )
        (binding.actionImage as AppCompatImageView).setOnClickListener(
            SecondaryImageClickListener(
                this,
                2
            )
        )
    }
}
