package promo

/** One slide of the promo banner: its image and the web page it opens. */
data class PromoItem(
    val order: Int,
    val imageUrl: String,
    val webviewUrl: String,
    val webviewTitle: String,
)
