package co.renletia.c2live.features.livestream

import promo.PromoItem

/** What the promo banner row shows: whether it is on, how fast it advances, and its slides. */
data class PromoBannerViewState(
    val isEnabled: Boolean,
    val autoAdvanceIntervalSec: Int,
    val items: List<PromoItem>,
)
