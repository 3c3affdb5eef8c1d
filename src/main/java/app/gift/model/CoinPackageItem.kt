package app.gift.model

/**
 * A coin pack as the bank lists it for display ("pp_coins_items"): product id and the texts shown on
 * its card (coins, price, savings, call-out).
 */
class CoinPackageItem {
    var id: String = ""
    var displayCoins: String = ""
    var displayPrice: String = ""
    var displaySavings: String = ""
    var displayCallout: String = ""
}
