package interests

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickHandler2
import app.listeners.ResultListener
import co.renletia.c2live.ModelClasses.Interest

/**
 * The user's interests ([items]); in [selectionMode] a tap marks an interest for removal.
 * [listener] hears the tapped position.
 */
class InterestAdapter : RecyclerView.Adapter<InterestAdapter.Holder>() {
    @JvmField var selectionMode: Boolean = false
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var selectedItems: ArrayList<*> = ArrayList<Any>()
    @JvmField var items: ArrayList<*> = ArrayList<Any>()
    @JvmField var listener: ResultListener? = null

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(android.R.id.text1)
        val adapter: InterestAdapter
            get() = this@InterestAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
        return Holder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val interest = items[position] as Interest
        holder.label.text = interest.label
        holder.label.setTypeface(null, if (selectionMode && interest.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.isActivated = selectionMode && interest.selected
        // A tap hands the row's position to [listener] (app.callbacks.ClickHandler2 1).
        holder.itemView.setOnClickListener(ClickHandler2(holder, 1))
    }

    override fun getItemCount(): Int = items.size
}
