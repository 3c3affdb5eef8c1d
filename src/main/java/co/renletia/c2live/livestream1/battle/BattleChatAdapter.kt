package co.renletia.c2live.livestream1.battle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChatItemBinding
import app.databinding.GiftBinding
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseTextView

/**
 * The chat list of a battle screen (viewer [LiveStreamBattleFragment] or host
 * [LiveStreamBattleHostFragment]): the stream service's chat rows, newest first, shown in
 * [recyclerView] whose layout manager stacks from the bottom (position 0 = newest line).
 * Text lines use [BattleViewHolder], join / system lines [BattleViewHolder2], gift lines [DotsAdapter].
 */
class BattleChatAdapter(
    val fragment: LiveStreamBaseFragment,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The chat rows as shown: position 0 is the newest line (a live view of the service's list). */
    val items: List<LiveChatStreamObject>
        get() = fragment.getLiveStreamService()?.chatMessages?.asReversed() ?: emptyList()

    /** The screen the chat is shown on (the live stream activity). */
    val context: Context
        get() = fragment.activity ?: recyclerView.context

    /** The signed-in user's id (their own lines do not open a banner). */
    val currentUserId: String
        get() = UserSession.getInstance().profile.user.userId

    /** Widest a chat line may be, in px. */
    var maxMessageWidth: Int = (recyclerView.resources.displayMetrics.widthPixels * 0.7f).toInt()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position].type) {
        0 -> TYPE_TEXT
        1 -> TYPE_GIFT
        else -> TYPE_SYSTEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TEXT -> BattleViewHolder(this, ChatItemBinding.inflate(inflater, parent, false))
            TYPE_GIFT -> DotsAdapter(this, createGiftRow(parent))
            else -> BattleViewHolder2(this, ChatItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = items[position]
        when (holder) {
            is BattleViewHolder -> holder.bind(row)
            is BattleViewHolder2 -> holder.bind(row)
            is DotsAdapter -> {
                (holder.binding.nameText as BaseTextView).text = row.userName
                (holder.binding.giftButton as BaseTextView).text = row.message
                (holder.binding.sendButton as BaseTextView).text = row.extraInfo
            }
        }
    }

    /** A gift line: sender name, the gift text, the extra text, and the two icons. */
    private fun createGiftRow(parent: ViewGroup): GiftBinding {
        val ctx = parent.context
        val root = ConstraintLayout(ctx)
        root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val line = LinearLayout(ctx)
        line.orientation = LinearLayout.HORIZONTAL
        val closeButton = AppCompatImageView(ctx).apply { id = R.id.close_button }
        val nameText = BaseTextView(ctx).apply { id = R.id.name_text }
        val giftButton = BaseTextView(ctx).apply { id = R.id.gift_button }
        val sendButton = BaseTextView(ctx).apply { id = R.id.send_button }
        val moreButton = AppCompatImageView(ctx).apply { id = R.id.more_button }
        line.addView(closeButton)
        line.addView(nameText)
        line.addView(giftButton)
        line.addView(sendButton)
        line.addView(moreButton)
        root.addView(line)
        return GiftBinding(root, nameText, giftButton, sendButton, moreButton, closeButton, 3)
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_GIFT = 1
        const val TYPE_SYSTEM = 2
    }
}
