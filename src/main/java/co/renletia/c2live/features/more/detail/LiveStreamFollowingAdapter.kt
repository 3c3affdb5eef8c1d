package co.renletia.c2live.features.more.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FollowingItemBinding
import co.renletia.c2live.features.profile.model.Profile
import session.ProfileStore
import co.renletia.c2live.livestream1.model.LiveStreamInfo

/** Cards of the users the signed-in user follows ([FollowingListFragment]). */
class LiveStreamFollowingAdapter(
    @JvmField val fragment: FollowingListFragment,
    @JvmField val items: ArrayList<LiveStreamInfo>
) : RecyclerView.Adapter<ItemViewHolder2>() {

    /** Set when the list changed (unfollow), so the profile screen reloads its counts on back. */
    @JvmField var needsProfileRefresh: Boolean = false

    /** The signed-in user, whose following count an unfollow lowers. */
    @JvmField val owner: Profile = ProfileStore.currentProfile

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 =
        ItemViewHolder2(this, FollowingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder2, position: Int) {
        val item = items[position]
        val user = item.publisher.user
        holder.binding.nameText.text = user.displayName
        holder.binding.dot.visibility = if (item.isLive()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = items.size
}
