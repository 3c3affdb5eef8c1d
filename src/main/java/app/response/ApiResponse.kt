package app.response

import org.json.JSONObject

/**
 * The status part of an API reply: `{"status": {"code": 2000, "message": "..."}, ...payload}`.
 * A reply succeeds when its status code is [SUCCESS].
 */
class ApiResponse(@JvmField val code: Int, @JvmField val message: String?, @JvmField val isError: Boolean) {

    fun isSuccess(): Boolean = !isError && code == SUCCESS

    companion object {
        const val SUCCESS = 2000
        /** No reply at all (server unreachable): the code DialogManager.showErrorCode / showConnectionError
         *  treat as a connection error ("Please check your connection and try again"). */
        const val NO_CONNECTION = 9999
        const val BAD_RESPONSE = 1001
        const val NO_CONNECTION_MESSAGE = "Please check your connection and try again"

        @JvmStatic
        fun parse(json: JSONObject): ApiResponse {
            val status = json.optJSONObject("status")
                ?: return ApiResponse(BAD_RESPONSE, "unknown error", true)
            val code = status.optInt("code", BAD_RESPONSE)
            val message = if (status.isNull("message")) (if (code == SUCCESS) "" else "unknown error") else status.optString("message")
            return ApiResponse(code, message, code != SUCCESS)
        }

        /** Parses a raw reply body and hands it to [callback]. */
        @JvmStatic
        fun dispatch(body: String?, callback: app.listeners.ResponseCallback?) {
            if (callback == null) return
            if (body == null || body.isEmpty()) {
                callback.onError(null, NO_CONNECTION, NO_CONNECTION_MESSAGE)
                return
            }
            val json = try {
                JSONObject(body)
            } catch (e: Exception) {
                callback.onError(null, BAD_RESPONSE, "unknown error")
                return
            }
            val status = parse(json)
            if (status.isSuccess()) {
                callback.onSuccess(json)
            } else {
                callback.onError(json, status.code, status.message ?: "unknown error")
            }
        }
    }
}
