package app.banner

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager

/** Kind 0: hands a banner link's user lookup reply, parsed, to [callback]. */
class LoadingState(val callback: ResponseCallback, val kind: Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        FileManager.handleResponse(response, callback)
    }
}
