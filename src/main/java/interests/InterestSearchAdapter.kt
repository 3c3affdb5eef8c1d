package interests

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickHandler2
import app.listeners.ResultListener
import co.renletia.c2live.ModelClasses.Interest

/** Interests found by a search ([items]); tapping one picks it ([multiSelect]: several may be picked). */
class InterestSearchAdapter : RecyclerView.Adapter<InterestSearchAdapter.Holder>() {
    @JvmField var activity: Context? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var items: ArrayList<*> = ArrayList<Any>()
    @JvmField var multiSelect: Boolean = false
    @JvmField var listener: ResultListener? = null

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(android.R.id.text1)
        val adapter: InterestSearchAdapter
            get() = this@InterestSearchAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
        return Holder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val interest = item as? Interest
        holder.label.text = interest?.label ?: item.toString()
        holder.label.setTypeface(null, if (interest?.selected == true) Typeface.BOLD else Typeface.NORMAL)
        // A tap hands the row's position to [listener] (app.callbacks.ClickHandler2 2).
        holder.itemView.setOnClickListener(ClickHandler2(holder, 2))
    }

    override fun getItemCount(): Int = items.size
}
