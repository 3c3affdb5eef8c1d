/*
 * Acts as the view holder for one chat row of a BattleChatAdapter. The row's text and its close,
 * send, gift and more buttons all route to one click handler. That handler opens the battle banner
 * for the message's author through LiveStreamActivity. Clicks are ignored while the list is fully
 * transparent, before the holder is bound, and for flagged messages or the current user's own
 * messages.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GiftBinding
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.views.BaseTextView

class DotsAdapter(val adapter: BattleChatAdapter, val binding: GiftBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener {

    init {
        val text = binding.nameText as BaseTextView
        // The name text is capped at the adapter's maxMessageWidth so long messages wrap inside
        // the row.
        text.setMaxWidth(adapter.maxMessageWidth)
        val closeButton = binding.closeButton as AppCompatImageView
        closeButton.setOnClickListener(this)
        val sendButton = binding.sendButton as BaseTextView
        sendButton.setOnClickListener(this)
        val giftButton = binding.giftButton as BaseTextView
        giftButton.setOnClickListener(this)
        text.setOnClickListener(this)
        val moreButton = binding.moreButton as AppCompatImageView
        moreButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button, R.id.send_button, R.id.name_text, R.id.gift_button, R.id.more_button -> {
                // Alpha 0 means the list is invisible, and NO_POSITION would make the items lookup
                // below fail, so both cases are skipped.
                if (adapter.recyclerView.alpha != 0f && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // Assumes every bound item in this adapter is a LiveChatStreamObject; any
                    // other type throws ClassCastException.
                    val message = adapter.items[bindingAdapterPosition] as LiveChatStreamObject
                    // Flagged messages and messages from the current user open no banner.
                    if (!message.isFlagged() && message.userId != adapter.currentUserId) {
                        val context = adapter.context
                        // Outside a LiveStreamActivity the click does nothing.
                        if (context is LiveStreamActivity) {
                            context.handleBattleBannerClick(message.userId, null, message)
                        }
                    }
                }
            }
        }
    }
}
