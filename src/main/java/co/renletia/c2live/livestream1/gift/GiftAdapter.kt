/*
 * Shows a fixed number of coin tiles and gives the tile at selectedPosition the selected
 * background. With more than six tiles, certain positions are also shrunk to 0.7 scale based on
 * centerPosition, focusIndex and allScaled. Callers change these public fields and must notify the
 * adapter so it rebinds.
 */
package co.renletia.c2live.livestream1.gift

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R
import kotlin.math.min

class GiftAdapter(private val itemCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition = 0
    var centerPosition = 0
    /**
     * Capped at 8: 20 items give 8, and 5 items give 4.
     */
    var focusIndex = min(8, itemCount - 1)
    var allScaled = true

    override fun getItemCount(): Int = itemCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GiftItemHolder
        if (itemCount > 6) {
            val scale1 = position == centerPosition
            val scale2 = position == centerPosition + 1
            val scale3 = position == focusIndex
            val scale4 = position == focusIndex - 1
            // && binds before ||. With centerPosition 3, focusIndex 8 and allScaled false,
            // positions 3, 4, 7 and 8 shrink; with allScaled true, only 7 and 8 do.
            val scale = if ((scale1 || scale2) && !allScaled || scale3 || scale4) 0.7f else 1.0f
            vh.coinView.scaleX = scale
            vh.coinView.scaleY = scale
        }
        vh.coinView.setBackgroundResource(
            if (position == selectedPosition) R.drawable.bg_rec_amount_selected
            else R.drawable.bg_rec_amount_unselected
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GiftItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_coin_view, parent, false),
        )
}
