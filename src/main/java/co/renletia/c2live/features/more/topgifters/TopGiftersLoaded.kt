/*
 * State that holds the loaded TopGifter list, which prints as Success(data=...).
 */
package co.renletia.c2live.features.more.topgifters

import model.TopGifter

data class TopGiftersLoaded(
    val data: List<TopGifter>
) : TopGiftersBase() {
    override fun toString(): String = "Success(data=$data)"
}
