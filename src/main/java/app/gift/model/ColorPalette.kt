/*
 * Maps a colour index from 0 to 9 to a display name, a hex string and a colour resource, held in
 * three parallel arrays. Any index outside that range falls back to the black entry.
 */
package app.gift.model

import co.renletia.c2live.R

object ColorPalette {
    val NAMES = arrayOf(
        "Black", "Red", "Orange", "Yellow", "Green",
        "Pink", "Purple", "Blue", "Teal", "White"
    )

    val HEX_CODES = arrayOf(
        "#000000", "#FF0000", "#FF9500", "#E1E100", "#35CF2D",
        "#FF00B2", "#8400FF", "#4187FF", "#00BDCF", "#FFFFFF"
    )
    val COLOR_RES_IDS = intArrayOf(
        R.color.gift_redpack_color_black,
        R.color.gift_redpack_color_red,
        R.color.gift_redpack_color_orange,
        R.color.gift_redpack_color_yellow,
        R.color.gift_redpack_color_green,
        R.color.gift_redpack_color_pink,
        R.color.gift_redpack_color_purple,
        R.color.gift_redpack_color_blue,
        R.color.gift_redpack_color_teal,
        R.color.gift_redpack_color_white
    )

    /**
     * The range is written as 0..9 here and in both other getters, so a new colour needs an entry
     * in every array and a wider range in all three methods.
     */
    fun getHex(i: Int): String {
        return try {
            if (i in 0..9) HEX_CODES[i] else "#000000"
        } catch (e: Exception) {
            e.printStackTrace()
            "#000000"
        }
    }

    fun getName(index: Int): String {
        return try {
            if (index !in 0..9) {
                "black"
            } else {
                // Names are returned lowercased, so index 1 gives "red".
                NAMES[index].lowercase()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "black"
        }
    }


    fun getColorRes(i: Int): Int {
        return try {
            if (i in 0..9) COLOR_RES_IDS[i] else COLOR_RES_IDS[0]
        } catch (e: Exception) {
            e.printStackTrace()
            COLOR_RES_IDS[0]
        }
    }
}
