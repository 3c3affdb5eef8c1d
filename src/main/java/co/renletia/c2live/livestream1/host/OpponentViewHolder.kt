/*
 * Wires one opponent row of GiftInvitationAdapter to its click handlers as soon as the holder is
 * constructed.
 */
package co.renletia.c2live.livestream1.host

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseView
import app.databinding.ScreenBinding
import app.listeners.DispatchingClickListener

class OpponentViewHolder(
    val adapter: GiftInvitationAdapter,
    val binding: ScreenBinding
) : RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout) {

    init {
        // The row gets a DispatchingClickListener with code 9, the button gets ItemClickListener
        // action 0, and the detail view gets action 1. Each listener holds this holder and the
        // adapter.
        itemView.setOnClickListener(DispatchingClickListener(9, this, false, adapter))

        (binding.button as BaseButton).setOnClickListener(
            ItemClickListener(this, adapter, 0)
        )

        (binding.detailView as BaseView).setOnClickListener(
            ItemClickListener(this, adapter, 1)
        )
    }
}
