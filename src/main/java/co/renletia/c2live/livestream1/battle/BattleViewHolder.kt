package co.renletia.c2live.livestream1.battle

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChatItemBinding
import app.listeners.DispatchingClickListener
import co.renletia.c2live.livestream1.LiveChatStreamObject

/** A user's chat line in the battle chat; tapping it opens the writer's banner. */
class BattleViewHolder(
    @JvmField val adapter: BattleChatAdapter,
    @JvmField val binding: ChatItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    @JvmField val views = BattleRowViews(binding.root, binding.messageText, binding.iconView)

    init {
        binding.messageText.setMaxWidth(adapter.maxMessageWidth)
        itemView.setOnClickListener(DispatchingClickListener(7, this, adapter))
        views.textView.setOnClickListener(DispatchingClickListener(7, this, adapter))
        views.imageView.setOnClickListener(BattleTextClickListener(this, 0))
    }

    fun bind(row: LiveChatStreamObject) {
        binding.messageText.text = row.userName + ": " + row.message
        binding.iconView.setImageResource(row.badgeIcon)
    }
}
