package co.renletia.c2live.features.more.detail

import callback.ActionCallback as Action
import app.listeners.ResponseCallback
import org.json.JSONObject

class ResultCallback2(
    val onSuccessAction: Action,
    val onErrorAction: Action
) : ResponseCallback {
    override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
        onSuccessAction.invoke()
    }

    override fun onError(raw: Any?, code: Int, msg: String) { val response = raw as JSONObject?
        onErrorAction.invoke()
    }
}
