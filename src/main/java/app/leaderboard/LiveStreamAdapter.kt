package app.leaderboard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo

/**
 * Rows of live streams shown by the home and leaderboard lists. [items] holds the rows; a list type
 * (leaderboard tab, or a home tab) is kept with the rows set by [setItems].
 */
open class LiveStreamAdapter(val fragment: BaseFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: ArrayList<Any> = ArrayList()
    var listType = 0
    @set:JvmName("assignLoading")
    var loading = false

    val context: Context?
        get() = fragment.context

    /** The signed-in user (their own rows open their profile instead of the stream). */
    val currentUser: co.renletia.c2live.features.profile.model.Profile
        get() = session.ProfileStore.currentProfile

    /** The owning fragment while it is still attached. */
    fun currentContext(): BaseFragment? = if (fragment.isHostDestroyed()) null else fragment

    /** Shows [list] as the rows of list [type]. */
    fun setItems(type: Int, list: List<*>) {
        listType = type
        items.clear()
        for (item in list) if (item != null) items.add(item)
        notifyDataSetChanged()
    }

    /** The promo banner shown above the streams (null: none). */
    @set:JvmName("assignPromoBanner")
    var promoBanner: Any? = null

    fun setPromoBanner(state: Any?) {
        promoBanner = state
        notifyDataSetChanged()
    }

    /**
     * Shows [newList] in place of [oldList]: with [diffMode] 0 only the rows that changed are redrawn,
     * otherwise the whole list is.
     */
    fun updateItems(diffMode: Int, newList: List<*>, oldList: List<*>) {
        items.clear()
        for (item in newList) if (item != null) items.add(item)
        if (diffMode != 0) {
            notifyDataSetChanged()
            return
        }
        androidx.recyclerview.widget.DiffUtil.calculateDiff(object : androidx.recyclerview.widget.DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
                val a = oldList[oldPos]
                val b = newList[newPos]
                return if (a is LiveStreamInfo && b is LiveStreamInfo) a.publisher.user.userId == b.publisher.user.userId else a == b
            }
            override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
                val a = oldList[oldPos]
                val b = newList[newPos]
                return if (a is LiveStreamInfo && b is LiveStreamInfo) {
                    oldPos == newPos && a == b
                } else a == b
            }
        }).dispatchUpdatesTo(this)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LiveStreamViewHolder(this, LiveStreamRowBinding.create(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is LiveStreamViewHolder && item is LiveStreamInfo) holder.bind(item)
    }
}
