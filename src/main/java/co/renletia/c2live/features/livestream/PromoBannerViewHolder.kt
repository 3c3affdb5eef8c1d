/*
 * Row holder that looks up the PromoBannerCarousel in its view once, by R.id.promo_banner, when it
 * is constructed.
 */
package co.renletia.c2live.features.livestream

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R
import co.renletia.c2live.features.livestream.promobanner.PromoBannerCarousel

class PromoBannerViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val promoBanner: PromoBannerCarousel =
        view.findViewById(R.id.promo_banner)
}
