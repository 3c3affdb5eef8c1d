package co.renletia.c2live.features.more.detail

import callback.Action
import callback.ResponseCallback
import org.json.JSONObject

class ResultCallback2(
    val onSuccessAction: Action,
    val onErrorAction: Action
) : ResponseCallback<JSONObject> {
    override fun onSuccess(response: JSONObject?) {
        onSuccessAction.perform()
    }

    override fun onError(response: JSONObject?, code: Int, msg: String) {
        onErrorAction.perform()
    }
}
