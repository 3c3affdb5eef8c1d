package app.listeners

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * The phone-validation country list. Each item is "<dial code>,<ISO region>" (e.g. "1,US");
 * tapping a row hands `[dial code, country name]` to [listener].
 */
class CountryListAdapter : RecyclerView.Adapter<CountryViewHolder>() {
    @JvmField var selectedPosition: Int = -1
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var items: ArrayList<String> = ArrayList()
    @JvmField var listener: ResultListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        val holder = CountryViewHolder(view)
        view.setOnClickListener(DispatchingClickListener(2, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val parts = items[position].split(",")
        val name = if (parts.size > 1) Locale("", parts[1].trim()).displayCountry else ""
        holder.label.text = "$name (+${parts[0].trim()})"
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setBackgroundColor(if (position == selectedPosition) Color.LTGRAY else Color.TRANSPARENT)
    }

    override fun getItemCount(): Int = items.size
}
