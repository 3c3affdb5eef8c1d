package app.callbacks

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.response.ApiResponse
import co.renletia.c2live.utility.CommonUtils

/**
 * Reply of "user/logout" ([kind] 0: under-age sign-up, 1: the user logged out). The local session is
 * already gone when it arrives; it only lets a later logout run again.
 */
class ApiResponseHandler(@JvmField val kind: Int) : ResultCallback2 {
    override fun onResponse(response: String?) {
        ApiResponse.dispatch(response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                CommonUtils.pushRegistered = false
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                CommonUtils.pushRegistered = false
            }
        })
    }
}
