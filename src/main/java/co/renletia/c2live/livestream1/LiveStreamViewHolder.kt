/*
 * Sets up one chat message row by limiting the message text width and attaching click handlers to
 * the row and its parts. A row click goes to ViewerFragmentClickListener with action 0, and the
 * primary image goes to DispatchingClickListener with code 3. The primary text, secondary image,
 * message text and secondary text each get an ImageClickListener on this holder, with indexes 0 to
 * 3 in that order.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import co.renletia.c2live.views.BaseTextView

import app.databinding.ActivitySupportPrivacyCodeBinding

import app.listeners.DispatchingClickListener

class LiveStreamViewHolder(
    @JvmField val adapter: LiveChatController,
    @JvmField val binding: ActivitySupportPrivacyCodeBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    init {
        val tvMessage = binding.messageText as BaseTextView
        // The width is read once, when the holder is built, so later changes to `maxMessageWidth`
        // don't reach existing rows.
        tvMessage.maxWidth = adapter.maxMessageWidth
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 0))
        (binding.primaryImage as AppCompatImageView).setOnClickListener(DispatchingClickListener(3, adapter, false, this))
        (binding.primaryText as BaseTextView).setOnClickListener(ImageClickListener(this, 0))
        (binding.secondaryImage as AppCompatImageView).setOnClickListener(ImageClickListener(this, 1))
        tvMessage.setOnClickListener(ImageClickListener(this, 2))
        (binding.secondaryText as BaseTextView).setOnClickListener(ImageClickListener(this, 3))
    }
}
