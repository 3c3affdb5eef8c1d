package data

import app.api.ResultCallback2
import app.response.ApiResponse
import kotlinx.coroutines.CancellableContinuation
import model.UserActionResponse
import org.json.JSONObject
import repository.FrameData2
import kotlin.coroutines.resume

/**
 * Raw reply of a follow ([mode] 0) or unfollow (1) request made for the top gifters screen:
 * resumes the waiting coroutine with the outcome.
 */
class UserActionCallback(
    private val repository: FrameData2,
    private val continuation: CancellableContinuation<UserActionResponse>,
    private val mode: Int
) : ResultCallback2 {
    override fun onResponse(response: String) {
        val status = if (response.isEmpty()) {
            ApiResponse(ApiResponse.NO_CONNECTION, ApiResponse.NO_CONNECTION_MESSAGE, true)
        } else {
            try {
                ApiResponse.parse(JSONObject(response))
            } catch (e: Exception) {
                ApiResponse(ApiResponse.BAD_RESPONSE, "unknown error", true)
            }
        }
        if (continuation.isActive) {
            continuation.resume(UserActionResponse(status))
        }
    }
}
