/*
 * Builds one stream row of the live chat list, casting the shared fragment binding's root and
 * views to concrete widget types and attaching tap listeners once at construction.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.listeners.DispatchingClickListener
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseTextView
import app.databinding.FragmentBinding

class StreamItemHolder(
    @JvmField val adapter: LiveChatController,
    @JvmField val binding: FragmentBinding
) :
    RecyclerView.ViewHolder(binding.root as BaseConstraintLayout) {

    init {
        // The row itself reports to the adapter, and the avatar goes through a dispatching
        // listener given this holder. The extra view, name and action image each get a listener
        // built with this holder and its own code 0, 1 or 2.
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
