/*
 * Makes each row's click area send taps to a BannerClickListener built with 11, this holder and
 * the adapter. The casts throw ClassCastException if the bound views are other layout types.
 */
package co.renletia.c2live.livestream1

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamCodeBinding
import co.renletia.c2live.views.BaseConstraintLayout
import app.banner.BannerClickListener

class GiftViewHolder(
    val view: CoinPackageAdapter?,
    val itemBinding: LiveStreamCodeBinding
) : RecyclerView.ViewHolder(itemBinding.rootLayout as ConstraintLayout) {
    init{
        val constraintLayout = itemBinding.clickArea as BaseConstraintLayout
        constraintLayout.setOnClickListener(BannerClickListener(11, this, view))
    }
}
