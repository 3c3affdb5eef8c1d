package adapters

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.response.ApiResponse

/**
 * Hands the raw reply of a request to a [ResponseCallback], parsed (success or status error).
 * [requestKind] names the request it was made for.
 */
class CallbackAdapter(
    @JvmField val callback: ResponseCallback,
    @JvmField val requestKind: Int
) : ResultCallback2 {
    override fun onResponse(response: String?) {
        ApiResponse.dispatch(response, callback)
    }
}
