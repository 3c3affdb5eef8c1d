/*
 * Implements two unrelated callback interfaces over four untyped fields, whose types depend on
 * which method runs. `onResponse` casts the fields to a service, dispatcher, response handler and
 * Profile, and passes the response text to `FileManager.handleResponse` with a GiftResultCallback
 * of code 2. `completed` casts `loginCallback` to a Facebook LoginStatusCallback and `token` to a
 * String, then turns the reply bundle into exactly one of `onFailure`, `onError` or `onCompleted`.
 * A given instance can serve only the path its fields were built for, because the casts on the
 * other path throw.
 */
package co.renletia.c2live.livestream1

import android.os.Bundle

import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.livestream1.gift.GiftResultCallback

import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookException
import com.facebook.LoginStatusCallback
import com.facebook.internal.NativeProtocol
import com.facebook.internal.PlatformServiceClient
import com.facebook.login.LoginMethodHandler

import app.api.ResultCallback2

class LoginBridge(
    val service: Any,
    val loginLogger: Any,
    val loginCallback: Any,
    val token: Any,
) : ResultCallback2, PlatformServiceClient.CompletedListener {
    override fun onResponse(p0: String) {
        FileManager.handleResponse(
            p0,
            GiftResultCallback(
                2,
                service as LiveStreamService,
                loginLogger as LiveStreamDispatcher,
                loginCallback as LiveStreamResponseHandler,
                token as Profile
            )
        )

    }

    override fun completed(result: Bundle?) {
        // Facebook login status reply (LoginManager.retrieveLoginStatus): token or failure.
        val callback = loginCallback as LoginStatusCallback
        if (result == null) {
            callback.onFailure()
            return
        }
        // An error type in the bundle wins over any token data in it. The message joins type and
        // description, so a missing description reads as "type: null".
        val errorType = result.getString(NativeProtocol.STATUS_ERROR_TYPE)
        val errorDescription = result.getString(NativeProtocol.STATUS_ERROR_DESCRIPTION)
        if (errorType != null) {
            callback.onError(FacebookException("$errorType: $errorDescription"))
            return
        }
        val accessToken = LoginMethodHandler.createAccessTokenFromNativeLogin(
            result, AccessTokenSource.FACEBOOK_APPLICATION_WEB, token as String
        )
        // A bundle that yields no token is reported as a plain failure, not an error.
        if (accessToken == null) {
            callback.onFailure()
            return
        }
        // The token becomes the SDK's current token before the callback runs, so the callback can
        // already read it as current.
        AccessToken.setCurrentAccessToken(accessToken)
        callback.onCompleted(accessToken)
    }
}
