/*
 * Holds an inflated coin item and looks up its coinView once, at creation.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R

class GiftItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val coinView: View = itemView.findViewById(R.id.coinView)
}
