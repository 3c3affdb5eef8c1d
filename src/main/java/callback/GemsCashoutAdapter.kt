package callback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.utility.CommonUtils

/** The cash-out levels shown on the gems screen: how many gems give how many dollars. */
class GemsCashoutAdapter(private val levels: List<GemsCashoutLevels>) : RecyclerView.Adapter<GemsCashoutAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val gemsText: TextView = view.findViewById(android.R.id.text1)
        val amountText: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val level = levels[position]
        holder.gemsText.text = CommonUtils.formatCountLong(level.gems) + " gems"
        holder.amountText.text = "$" + level.amount
        holder.itemView.isEnabled = level.isEnabled
        holder.itemView.isActivated = level.isSelected
    }

    override fun getItemCount(): Int = levels.size
}
