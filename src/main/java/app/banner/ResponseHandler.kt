/*
 * Forwards a response to the wrapped callback, and kind picks the side effects. Kinds 0 and 2
 * replace the session profile with one parsed from the result. Kind 1 stores a token and its
 * computed expiry and logs the response without the token. Kind 3 applies the result to the
 * wallet. Errors pass through unchanged, and kind 1 also logs the status code. Kinds 0 to 2 need a
 * non-null callback on both paths, while kind 3 tolerates null.
 */
package app.banner

import app.analytics.AnalyticsLogger
import app.listeners.ResponseCallback
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import org.json.JSONObject

class ResponseHandler(val callback: ResponseCallback?, val kind: Int): ResponseCallback {
    override fun onError(result: Any?, statusCode: Int, msg: String) {
        when (kind) {
            0 -> callback!!.onError(result as JSONObject?, statusCode, msg)
            1 -> {
                // Logs the failed token request with its status code before passing the error on.
                val params = linkedMapOf(Pair("action", "jwt/generate"), Pair("status_code", statusCode.toString()))
                AnalyticsLogger.logApiCall(params)
                callback!!.onError(result as JSONObject?, statusCode, msg)
            }
            2 -> callback!!.onError(result as JSONObject?, statusCode, msg)
            3 -> callback?.onError(result as JSONObject?, statusCode, msg)
            else -> callback?.onError(result as JSONObject?, statusCode, msg)
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                // Parsing starts from a fresh Profile rather than the previous one.
                UserSession.getInstance().profile = Profile()
                UserSession.getInstance().profile.parseUserProfile(result as JSONObject?)
                callback!!.onSuccess(result as JSONObject?)
            }
            1 -> {
                // A null result skips storing, logging and the callback altogether.
                val json = result as JSONObject?
                if (json != null) {
                    val prefs = AppPrefs.holder
                    if (!json.isNull("jwt")) {
                        val tokenStr = json.optString("jwt")
                        // A blank token leaves the stored one unchanged.
                        if (!tokenStr.isNullOrBlank()) {
                            prefs.getInstance().setJwt(tokenStr)
                        }
                    }
                    if (!json.isNull("jwt_decoded")) {
                        json.optJSONObject("jwt_decoded")?.let {
                            // A missing iat or exp counts as 0.
                            val issuedAt = if (!it.isNull("iat")) CommonUtils.toLong(0, it.opt("iat")) else 0L
                            val expires = if (!it.isNull("exp")) CommonUtils.toLong(0, it.opt("exp")) else 0L
                            val difference = expires - issuedAt
                            // The lifetime is measured from the device clock, not from iat. With
                            // iat 1000 and exp 4600, 3,600,000 ms is added to now. A zero or
                            // negative difference stores just the current time.
                            var validMillis = difference * 1000
                            var expiration = System.currentTimeMillis()
                            if (validMillis > 0)
                                expiration += validMillis
                            prefs.getInstance().setJwtExpiry(expiration.toString())
                        }
                    }
                    // the token itself is kept out of the logged result
                    val loggedResult = JSONObject(json.toString()).apply { remove("jwt") }
                    // The copy is made from json's string form, so removing the token from it
                    // leaves json intact and the callback still receives the token.
                    val parameters = linkedMapOf<String, String>(Pair("action", "jwt/generate"), Pair("result", loggedResult.toString()))
                    AnalyticsLogger.logMessage(AnalyticsLogger.formatApiMessage(parameters), parameters)
                    callback!!.onSuccess(json)
                }
            }
            2 -> {
                UserSession.getInstance().profile = Profile()
                UserSession.getInstance().profile.parseUserProfile(result as JSONObject?)
                callback!!.onSuccess(result as JSONObject?)
            }
            3 -> {
                // The wallet is updated before the callback is notified.
                BankHelper.helper.applyWalletResponse(result as JSONObject?)
                callback?.onSuccess(result as JSONObject?)
            }
            else -> callback!!.onSuccess(result as JSONObject?)
        }
    }
}
