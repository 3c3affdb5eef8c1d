package co.renletia.c2live.features.more.topgifters

data class TopGiftersLoaded(
    val data: List<TopGifterItem>
) : TopGiftersBase() {
    override fun toString(): String = "Success(data=$data)"
}
