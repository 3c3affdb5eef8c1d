package app.leaderboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerClickListener
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.ItemClickListener

/** The views of one stream row: the streamer's name, the viewer count and a follow button. */
class LiveStreamRowBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val nameText: TextView,
    @JvmField val countText: TextView,
    @JvmField val followButton: TextView,
) {
    companion object {
        @JvmStatic
        fun create(context: Context): LiveStreamRowBinding {
            val root = ConstraintLayout(context)
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            val name = TextView(context)
            val count = TextView(context)
            val follow = TextView(context)
            follow.text = "Follow"
            column.addView(name)
            column.addView(count)
            column.addView(follow)
            root.addView(column)
            return LiveStreamRowBinding(root, root, name, count, follow)
        }
    }
}

/** A stream row of [LiveStreamAdapter]: a click opens the stream (or profile), the button follows. */
class LiveStreamViewHolder(
    val adapter: LiveStreamAdapter,
    val binding: LiveStreamRowBinding,
) : RecyclerView.ViewHolder(binding.rootLayout) {

    init {
        itemView.setOnClickListener(ItemClickListener(adapter, this, 2))
        binding.followButton.setOnClickListener(BannerClickListener(4, this, adapter))
    }

    fun bind(info: co.renletia.c2live.livestream1.model.LiveStreamInfo) {
        binding.rootLayout.alpha = 1.0f
        binding.container.visibility = View.VISIBLE
        binding.nameText.text = info.publisher.user.displayName
        binding.countText.text = itemView.resources.getQuantityString(R.plurals.live_row_viewers, info.viewCount.toInt(), info.viewCount.toInt())
        binding.followButton.visibility = if (info.following == 1) View.GONE else View.VISIBLE
        if (adapter.fragment !is LeaderboardFragment) return
        // a leaderboard row: its rank, and the count the board ranks by
        val ctx = itemView.context
        binding.nameText.text = ctx.getString(R.string.leaderboard_row_name, adapter.items.indexOf(info) + 1, info.publisher.user.displayName)
        val res = ctx.resources
        binding.countText.text = when (adapter.listType) {
            1 -> res.getQuantityString(R.plurals.leaderboard_row_hearts, info.likes.toInt(), info.likesFormatted)
            2 -> res.getQuantityString(R.plurals.leaderboard_row_battles, info.battleWinsFormatted.toIntOrNull() ?: 2, info.battleWinsFormatted)
            3 -> res.getQuantityString(R.plurals.leaderboard_row_followers, info.followers, info.followersFormatted)
            else -> res.getQuantityString(R.plurals.leaderboard_row_gems, info.gems.toInt(), info.gemsFormatted)
        }
    }
}
