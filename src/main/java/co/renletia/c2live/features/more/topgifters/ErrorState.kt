/*
 * Error state that holds a message, an optional cause and a code that defaults to -1.
 */
package co.renletia.c2live.features.more.topgifters

data class ErrorState(
    val errorMsg: String,
    val throwable: Throwable? = null,
    val code: Int = -1
) : TopGiftersBase() {
    override fun toString(): String = "Error(errorMsg=$errorMsg, throwable=$throwable, code=$code)"
}
