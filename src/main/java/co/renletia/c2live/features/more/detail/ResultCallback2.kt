/*
 * Turns a ResponseCallback reply into one of two no-argument actions: onSuccess runs
 * onSuccessAction and onError runs onErrorAction, whatever the body, code or message.
 */
package co.renletia.c2live.features.more.detail

import callback.ActionCallback as Action
import app.listeners.ResponseCallback
import org.json.JSONObject

class ResultCallback2(
    val onSuccessAction: Action,
    val onErrorAction: Action
) : ResponseCallback {

    /** [mode] tells which list asked (0 follow, 1 unfollow); both replies are handled alike. */
    constructor(onSuccessAction: Action, onErrorAction: Action, mode: Int) : this(onSuccessAction, onErrorAction)
    /**
     * The action takes no arguments, so nothing from the reply reaches it.
     */
    override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
        onSuccessAction.invoke()
    }

    override fun onError(raw: Any?, code: Int, msg: String) { val response = raw as JSONObject?
        onErrorAction.invoke()
    }
}
