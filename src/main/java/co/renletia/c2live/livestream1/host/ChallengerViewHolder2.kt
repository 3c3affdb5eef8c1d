/*
 * Wraps one challenger row's ScreenBinding and wires both of its click targets back to the
 * adapter.
 */
package co.renletia.c2live.livestream1.host

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.views.BaseButton
import app.databinding.ScreenBinding

class ChallengerViewHolder2(
    val adapter: ChallengerAdapter,
    val binding: ScreenBinding
) : RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout) {

    /**
     * The whole row reports mode 0 and the action button mode 1, each with this holder and the
     * adapter.
     */
    init {
        itemView.setOnClickListener(RecyclerClickListener(this, adapter, 0))
        (binding.button as BaseButton).setOnClickListener(RecyclerClickListener(this, adapter, 1))
    }
}
