package co.renletia.c2live.livestream1.gift

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The page dots under the gift pager: one dot per page, the [selectedPosition] one opaque. The gift
 * list's scroll listener keeps [selectedPosition], [isAtStart] and the visible range up to date.
 */
class DotsAdapter(var pageCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition = 0
    var isAtStart = true
    var firstVisibleItem = 0
    var lastVisibleItem = 0

    class DotHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = parent.resources.displayMetrics.density
        val size = (6 * density).toInt()
        val dot = View(parent.context)
        val params = RecyclerView.LayoutParams(size, size)
        params.marginStart = size / 2
        params.marginEnd = size / 2
        dot.layoutParams = params
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFFFFFFF.toInt())
        }
        return DotHolder(dot)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.alpha = if (position == selectedPosition) 1f else 0.3f
    }
}
