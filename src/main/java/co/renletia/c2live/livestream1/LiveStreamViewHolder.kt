package co.renletia.c2live.livestream1

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import co.renletia.c2live.views.BaseTextView

import bindings.ActivitySupportPrivacyCodeBinding

import ui.ActionClickListener

class LiveStreamViewHolder(
    val adapter: LiveChatController,
    val binding: ActivitySupportPrivacyCodeBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    init {
        val tvMessage = binding.messageText as BaseTextView
        tvMessage.maxWidth = adapter.maxMessageWidth
        itemView.setOnClickListener(ViewerFragmentClickListener(adapter, 0))
        (binding.primaryImage as AppCompatImageView).setOnClickListener(ActionClickListener(3, adapter, false, this))
        (binding.primaryText as BaseTextView).setOnClickListener(ImageClickListener(this, 0))
        (binding.secondaryImage as AppCompatImageView).setOnClickListener(ImageClickListener(this, 1))
        tvMessage.setOnClickListener(ImageClickListener(this, 2))
        (binding.secondaryText as BaseTextView).setOnClickListener(ImageClickListener(this, 3))
    }
}
