package app.callbacks

import app.api.ResultCallback2
import co.renletia.c2live.utility.CommonUtils

/**
 * Reply of "user/logout" ([kind] 0: under-age sign-up, 1: the user logged out). The local session is
 * already reset when it arrives; the user's keys, which signed the request, are dropped now (kind 1), and a
 * later logout may run again.
 */
class ApiResponseHandler(@JvmField val kind: Int) : ResultCallback2 {
    override fun onResponse(response: String?) {
        // answered or not, the logout is over
        if (kind == 1) SessionManager.clearProfileKeys()
        CommonUtils.pushRegistered = false
    }
}
