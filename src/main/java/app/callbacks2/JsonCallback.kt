/*
 * Routes a response to one of several handlings chosen by variant. Variant 0 rebuilds the shared
 * ProfileStore.userIds set. Variants 1 to 4 ignore both outcomes. Any other variant applies a
 * success through BankHelper.helper, then forwards either outcome to the callback registered under
 * "Main_", if there is one.
 */
package app.callbacks2

import app.listeners.ResponseCallback
import session.ProfileStore
import co.renletia.c2live.purchases.BankHelper
import org.json.JSONObject

class JsonCallback(val variant: Int) : ResponseCallback {

    override fun onError(payload: Any?, code: Int, message: String?) {
        when (variant) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            else -> {
                // Throws ClassCastException for a non-null payload that is not a JSONObject.
                val json = payload as JSONObject?
                BankHelper.responseCallbacks.get("Main_")?.onError(json, code, message)
            }
        }
    }

    override fun onSuccess(payload: Any?) {
        when (variant) {
            0 -> {
                // replace the stored ids with the "users" listed in the response
                val json = payload as JSONObject?
                val set = ProfileStore.userIds
                // The set is cleared first, so a null payload or a missing "users" array leaves it
                // empty; for example, ["a", "", "b"] yields {a, b}.
                set.clear()
                if (json != null) {
                    val arr = json.optJSONArray("users")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            val it = arr.optString(i)
                            if (it.length > 0) set.add(it)
                        }
                    }
                }
            }
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            else -> {
                val json = payload as JSONObject?
                BankHelper.helper.applyResponse(json, true)
                BankHelper.responseCallbacks.get("Main_")?.onSuccess(json)
            }
        }
    }
}
