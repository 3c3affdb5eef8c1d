package callbacks

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import push.PushState

/**
 * Reply of `user/update_push_token` (the Firebase token sent to the server; [kind] 25).
 * Success: the server holds the token, push is on. Failure: the token is sent again on the next refresh.
 */
class PushTokenCallback(val state: PushState, val kind: Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        FileManager.handleResponse(response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                state.registered = true
                PushState.setPushEnabled(true)
                AppPrefs.setPushRetryNeeded(false)
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                state.tokenSent = false
                PushState.setPushEnabled(false)
                AppPrefs.setPushRetryNeeded(true)
            }
        })
    }
}
