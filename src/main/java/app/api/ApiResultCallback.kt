package app.api

import app.listeners.ResponseCallback
import app.response.ApiResponse

/**
 * Reply handler of a request whose outcome goes to a `(success, message, code)` function:
 * parses the reply and calls [result] with `(true, null, 0)` on success, else with
 * `(false, message, status code)`. [mode] and [value] name the request for the caller.
 */
class ApiResultCallback(
    @JvmField val target: Any?,
    @JvmField val mode: Int,
    @JvmField val result: Function3<Boolean, String?, Long, Unit>,
    @JvmField val value: Any?
) : ResultCallback2 {

    override fun onResponse(response: String) {
        ApiResponse.dispatch(response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                result.invoke(true, null, 0L)
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                result.invoke(false, errorMsg, errorCode.toLong())
            }
        })
    }
}
