package api

import app.response.ApiResponse
import model.TopGifter

/** A top gifters reply: the list ([items]) and the server's status. */
class GiftersResponse(
    val total: Int,
    val items: List<TopGifter>,
    private val status: ApiResponse
) {
    constructor(status: ApiResponse) : this(0, emptyList(), status)

    fun status(): ApiResponse = status
}
