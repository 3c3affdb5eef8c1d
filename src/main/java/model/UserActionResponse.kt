package model

import app.response.ApiResponse

/** The outcome of a follow / unfollow request. */
class UserActionResponse(private val status: ApiResponse) {
    fun status(): ApiResponse = status
}
