package app.banner

data class BannerItem(
    val id: Int,
    val imageUrl: String,
    val clickUrl: String?,
    val webViewTitle: String
)
