package co.renletia.c2live.features.livestream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivitySupportPrivacyCodeBinding
import app.databinding.ChatItemBinding
import app.databinding.FragmentBinding
import app.databinding.ListItemBinding
import co.renletia.c2live.livestream1.BannerItemHolder
import co.renletia.c2live.livestream1.ChatItemHolder
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamListViewHolder
import co.renletia.c2live.livestream1.LiveStreamViewHolder
import co.renletia.c2live.livestream1.StreamItemHolder
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseTextView

/**
 * The chat of a live stream screen: the rows ([chatMessages], newest last) shown in [recyclerView]
 * of the [fragment] (the viewer's or the host's screen), one view holder per kind of line (text, gift, join, moderator/ban notice, other).
 * Rows are added from the stream service on the main thread; batch updates run under [lock].
 */
class LiveChatController(
    val fragment: LiveStreamBaseFragment,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val lock = Any()

    /** The chat rows (LiveChatStreamObject). */
    val chatMessages = ArrayList<Any>()
    val messages: ArrayList<Any>
        get() = chatMessages

    val adapter: RecyclerView.Adapter<*>
        get() = this

    /** The screen the chat is shown on (the live stream activity). */
    val context: Context
        get() = fragment.activity ?: recyclerView.context

    /** The signed-in user's id (their own lines do not open a banner). */
    val currentUserId: String
        get() = UserSession.getInstance().profile.user.userId

    /** Widest a chat line may be, in px (set from the screen width). */
    var maxMessageWidth: Int = 0

    /** Stream updates broadcast by the stream screens ("broadcast_live_stream"). */
    val liveStreamData = LiveStreamData()

    init {
        maxMessageWidth = (recyclerView.resources.displayMetrics.widthPixels * 0.7f).toInt()
    }

    fun isAtBottom(): Boolean = !recyclerView.canScrollVertically(1)

    fun scrollToLatest() {
        if (chatMessages.isNotEmpty()) recyclerView.scrollToPosition(chatMessages.size - 1)
    }

    /** Adds one chat line and keeps the list at the bottom when it was there. */
    fun addMessage(row: LiveChatStreamObject) {
        val atBottom = isAtBottom()
        synchronized(lock) {
            chatMessages.add(row)
        }
        notifyItemInserted(chatMessages.size - 1)
        if (atBottom) scrollToLatest()
    }

    override fun getItemCount(): Int = chatMessages.size

    override fun getItemViewType(position: Int): Int {
        val row = chatMessages[position] as? LiveChatStreamObject ?: return TYPE_OTHER
        return when (row.type) {
            0 -> TYPE_TEXT
            1 -> TYPE_GIFT
            2 -> TYPE_JOIN
            4, 5 -> TYPE_NOTICE
            else -> TYPE_OTHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            TYPE_TEXT -> {
                // avatar, name, line, badge image, extra text
                val root = ConstraintLayout(context)
                val avatar = AppCompatImageView(context)
                val name = BaseTextView(context)
                val message = BaseTextView(context)
                val badge = AppCompatImageView(context)
                val extra = BaseTextView(context)
                addRowViews(root, avatar, name, message, badge, extra)
                LiveStreamViewHolder(this, ActivitySupportPrivacyCodeBinding(root, avatar, name, message, badge, extra, 3))
            }
            TYPE_GIFT, TYPE_NOTICE -> {
                val root = BaseConstraintLayout(context, null)
                val avatar = AppCompatImageView(context)
                val name = BaseTextView(context)
                val message = BaseTextView(context)
                val action = AppCompatImageView(context)
                val extra = BaseTextView(context)
                addRowViews(root, avatar, name, message, action, extra)
                val binding = FragmentBinding(root, avatar, name, message, action, extra, 3)
                if (viewType == TYPE_GIFT) StreamItemHolder(this, binding) else BannerItemHolder(this, binding)
            }
            TYPE_JOIN -> ChatItemHolder(this, ChatItemBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> {
                val text = BaseTextView(context)
                text.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                LiveStreamListViewHolder(this, ListItemBinding(text, text, text, text))
            }
        }
    }

    /** Lays the row's views out left to right in [root]. */
    private fun addRowViews(root: ConstraintLayout, vararg views: View) {
        root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var previous: View? = null
        for (view in views) {
            view.id = View.generateViewId()
            // the first is the member's picture, a 32 dp square to tap; the others take their content's size
            val side = if (previous == null) (32 * root.resources.displayMetrics.density).toInt() else ConstraintLayout.LayoutParams.WRAP_CONTENT
            val params = ConstraintLayout.LayoutParams(side, side)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            if (previous == null) {
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                params.startToEnd = previous.id
            }
            root.addView(view, params)
            previous = view
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = chatMessages[position] as? LiveChatStreamObject ?: return
        when (holder) {
            is LiveStreamViewHolder -> {
                (holder.binding.primaryText as? TextView)?.text = row.userName
                (holder.binding.messageText as? TextView)?.text = row.message
            }
            is StreamItemHolder -> {
                holder.binding.nameText.text = row.userName
                (holder.binding.messageText as? TextView)?.text = row.message
            }
            is ChatItemHolder -> {
                holder.binding.messageText.text = row.userName + " " + row.message
            }
            is BannerItemHolder -> {
                holder.binding.nameText.text = row.userName
                (holder.binding.messageText as? TextView)?.text = row.message
            }
            is LiveStreamListViewHolder -> {
                (holder.binding.titleText as? TextView)?.text = row.message
            }
        }
    }

    /** Applies a stream's new state to the screen showing that stream. */
    inner class LiveStreamData {
        fun updateStreamInfo(info: LiveStreamInfo) {
            val shown = fragment.getStreamInfo()
            synchronized(lock) {
                if (shown.publisher.user.userId == info.publisher.user.userId) {
                    shown.nsfw = info.nsfw
                    shown.following = info.following
                }
            }
            if (!fragment.isViewDestroyed()) (fragment as? LiveStreamViewerFragment)?.refreshState()
        }
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_GIFT = 1
        const val TYPE_JOIN = 2
        const val TYPE_NOTICE = 3
        const val TYPE_OTHER = 4

        /** The viewer screen the chat belongs to (null once it is gone, or on the host's screen). */
        @JvmStatic
        fun getViewerFragment(controller: LiveChatController): LiveStreamViewerFragment? =
            (controller.fragment as? LiveStreamViewerFragment)?.takeIf { it.isAdded }

        /** True for rows that are not a user's chat line (nothing to open on tap). */
        @JvmStatic
        fun isSpecialPosition(controller: LiveChatController, position: Int): Boolean {
            if (position < 0 || position >= controller.chatMessages.size) return true
            val row = controller.chatMessages[position] as? LiveChatStreamObject ?: return true
            return row.userId.isBlank() || row.type == 2
        }
    }
}
