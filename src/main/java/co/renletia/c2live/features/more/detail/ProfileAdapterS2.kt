package co.renletia.c2live.features.more.detail

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.features.profile.model.BaseProfile

/**
 * The blocked users of ProfileSearchFragment: one row per user ([items] is the fragment's list).
 * In [selectionMode] a tap marks or unmarks a row; [filtering] is set while the rows are search results.
 */
class ProfileAdapterS2(val context: Context?, val items: ArrayList<BaseProfile>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((position: Int, profile: BaseProfile) -> Unit)? = null
    var onItemLongClick: ((position: Int, profile: BaseProfile) -> Boolean)? = null
    var selectionMode = false
    var filtering = false

    /** User ids marked in selection mode. */
    val selectedIds = HashSet<String>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val holder = object : RecyclerView.ViewHolder(row) {}
        row.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val profile = items[position]
            if (selectionMode) {
                if (!selectedIds.remove(profile.userId)) selectedIds.add(profile.userId)
                notifyItemChanged(position)
            }
            onItemClick?.invoke(position, profile)
        }
        row.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            onItemLongClick?.invoke(position, items[position]) ?: false
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val profile = items[position]
        val row = holder.itemView as TextView
        row.text = profile.displayName
        row.isSelected = selectionMode && selectedIds.contains(profile.userId)
    }
}
