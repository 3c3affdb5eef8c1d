/*
 * Describes one purchasable gift pack. It holds the raw id, name, coin count, price, category and
 * discount from JSON, plus display strings and an icon resource and colour picked by category. The
 * JSON constructor starts from the no-arg defaults, overwrites only the keys that are present and
 * derives each display field along with its value. copyFrom copies all twelve fields from another
 * product.
 */
package app.gift.model

import android.graphics.Color
import logging.LoggerHolder
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class GiftProduct : LoggerHolder {
    var id: String = ""
    var name: String = ""
    var coins: Int = 0
    var price: Double = 0.0
    var category: Int = 0
    var discount: Int = 0
    var coinsText: String = ""
    var priceText: String = ""
    var discountText: String = ""
    /**
     * These defaults match category 1's icon and hex, so a product with no category key looks like
     * category 1.
     */
    var iconRes: Int = 2131231041
    var colorHex: String? = "#949494"
    /**
     * The literal is never empty, so this always parses the same hex as colorHex and the two
     * defaults agree.
     */
    var colorInt: Int = if ("#949494".length != 0) Color.parseColor("#949494") else Color.TRANSPARENT

    constructor() : super() {
    }

    /**
     * Parse GiftProduct from JSON.
     */
    constructor(json: JSONObject) : this() {
        // An empty object keeps every default.
        if (json.length() >= 1) {
            // isNull is true for both a missing key and JSON null, so either case leaves the field
            // at its default.
            if (!json.isNull("id")) id = json.optString("id")
            if (!json.isNull("name")) {
                name = json.optString("name")
                // Every space becomes a line break, so "Red Rose" shows on two lines.
                name = name.replace(' ', '\n')
            }
            if (!json.isNull("coins")) {
                coins = CommonUtils.toInt(0, json.opt("coins"))
                // coinsText is set only here, so it stays empty when coins is absent.
                coinsText = CommonUtils.formatCount(coins)
            }
            if (!json.isNull("price")) {
                price = CommonUtils.toDouble(json.opt("price"))
                // The template is a dollar sign followed by the Double's text: 4.99 gives "$4.99"
                // and 5 gives "$5.0".
                priceText = "$$price"
            }
            if (!json.isNull("category")) {
                category = CommonUtils.toInt(0, json.opt("category"))

                // Category values other than 1 to 4 keep the current icon and hex.
                when (category) {
                    1 -> {
                        iconRes = 2131231041
                        colorHex = "#949494"
                    }
                    2 -> {
                        iconRes = 2131231042
                        colorHex = "#949494"
                    }
                    3 -> {
                        iconRes = 2131231043
                        colorHex = "#9BCB32"
                    }
                    4 -> {
                        iconRes = 2131231044
                        colorHex = "#FFD800"
                    }
                }

                // Recomputed whenever category is present; a null or empty hex gives
                // Color.TRANSPARENT.
                colorInt = colorHex?.let {
                    if (it.length != 0) Color.parseColor(it) else Color.TRANSPARENT
                } ?: Color.TRANSPARENT
            }
            if (!json.isNull("discount")) {
                discount = CommonUtils.toInt(0, json.opt("discount"))
                // Only a positive discount gets text, so 15 gives "SAVE 15%", while zero or less
                // leaves it empty.
                if (discount > 0) {
                    discountText = "SAVE $discount%"
                }
            }
        }
    }

    /**
     * Copy all fields from another GiftProduct.
     */
    fun copyFrom(other: GiftProduct) {
        id = other.id
        name = other.name
        coins = other.coins
        price = other.price
        category = other.category
        discount = other.discount
        coinsText = other.coinsText
        priceText = other.priceText
        discountText = other.discountText
        iconRes = other.iconRes
        colorHex = other.colorHex
        colorInt = other.colorInt
    }
}
