package models

/**
 * One coin package card of the live stream coin shop: name, coins, price, discount and its colours.
 */
class ItemModel(
    var name: String = "",
    var coinsText: String = "",
    var priceText: String = "",
    var discount: Int = 0,
    var discountText: String = "",
    var iconRes: Int = 0,
    var colorHex: String = "#FFFFFF",
    var colorInt: Int = -1
)
