/*
 * Holds one transaction row and sets up its taps on creation.
 */
package app.callback

import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerClickListener
import app.avatar.InvitationHolder

class TransactionViewHolder(
    val adapter: GiftCloseAction,
    val itemBinding: InvitationHolder
) : RecyclerView.ViewHolder(itemBinding.root as ConstraintLayout) {
    init {
        (itemBinding.pending as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
        // A tap elsewhere on the row goes to BannerClickListener with code 3, this holder and the
        // adapter.
        itemView.setOnClickListener(BannerClickListener(3, this, adapter))
    }
}
