/*
 * Builds one banner row of the live chat list: it casts the shared fragment binding's views to
 * concrete widgets, caps the message width from the adapter, and wires all taps once at
 * construction. The row and extra view get adapter-level listeners; the action image, name and
 * message get listeners built with this holder.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.listeners.DispatchingClickListener
import co.renletia.c2live.views.BaseTextView
import app.databinding.FragmentBinding

class BannerItemHolder(
    @JvmField val adapter: LiveChatController,
    @JvmField val binding: FragmentBinding
) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    init {
        (binding.messageText as BaseTextView).setMaxWidth(adapter.maxMessageWidth)
        // Each listener is built with its own integer code alongside the adapter or this holder.
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 4))
        (binding.extraView as View).setOnClickListener(ViewerFragmentClickListener(adapter, 5))
        (binding.actionImage as AppCompatImageView).setOnClickListener(DispatchingClickListener(6,adapter,false,this))
        (binding.nameText as BaseTextView).setOnClickListener(ViewHolderClickListener(this, 0))
        (binding.messageText as BaseTextView).setOnClickListener(ViewHolderClickListener(this, 1))
    }
}
