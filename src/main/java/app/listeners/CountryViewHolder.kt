package app.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One row of [CountryListAdapter]. */
class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val label: TextView = view.findViewById(android.R.id.text1)
}
