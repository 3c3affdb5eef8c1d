package co.renletia.c2live.livestream1

import android.os.Bundle

import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.msb.FileManager
import co.renletia.c2live.livestream1.gift.GiftResultCallback

import com.facebook.LoginStatusCallback
import com.facebook.internal.PlatformServiceClient
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager

import listeners.StringResultCallback

class LoginBridge(
    val service: Any,
    val loginLogger: Any,
    val loginCallback: Any,
    val token: Any,
) : StringResultCallback, PlatformServiceClient.CompletedListener {
    override fun onResult(p0: String) {
        FileManager.Companion.process(
            p0,
            GiftResultCallback(
                2,
                service as LiveStreamService,
                loginLogger as LiveStreamHandler,
                loginCallback as LiveStreamListener,
                token as Profile
            )
        )

    }

    override fun completed(result: Bundle?) {
        LoginManager.c(
            service as String,
            loginLogger as LoginLogger,
            loginCallback as LoginStatusCallback,
            token as String,
            result
        )
    }
}
