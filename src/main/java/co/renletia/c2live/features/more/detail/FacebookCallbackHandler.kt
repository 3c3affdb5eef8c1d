package co.renletia.c2live.features.more.detail

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.api.ResultCallback2
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.BankHelper
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.`AppEventsManager$start$1`
import com.facebook.internal.FeatureManager
import org.json.JSONObject
import app.callbacks2.JsonCallback

class FacebookCallbackHandler(
    private val mode: Int
) : ActivityResultCallback<ActivityResult>,
    OnApplyWindowInsetsListener,
    ResultCallback2,
    FeatureManager.Callback,
    FacebookSdk.GraphRequestCreator {
    override fun onResponse(body: String) {
        when (mode) {
            2 -> {
                // The response is not needed here.
            }

            4 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(body, JsonCallback(3))
            }

            5 -> {
                LiveStreamService.isLive
                FileManager.handleResponse(body, JsonCallback(4))
            }

            else -> {
                BankHelper.loading = false
                FileManager.handleResponse(body, JsonCallback(5))
            }
        }
    }

    override fun onCompleted(changed: Boolean) {
        when (mode) {
            10 -> FacebookSdk.g(changed)
            11 -> FacebookSdk.f(changed)
            12 -> FacebookSdk.a(changed)
            13 -> FacebookSdk.c(changed)
            14 -> FacebookSdk.h(changed)
            15 -> `AppEventsManager$start$1`.j(changed)
            16 -> `AppEventsManager$start$1`.k(changed)
            17 -> `AppEventsManager$start$1`.i(changed)
            18 -> `AppEventsManager$start$1`.o(changed)
            19 -> `AppEventsManager$start$1`.c(changed)
            20 -> `AppEventsManager$start$1`.e(changed)
            21 -> `AppEventsManager$start$1`.a(changed)
            22 -> `AppEventsManager$start$1`.h(changed)
            23 -> `AppEventsManager$start$1`.d(changed)
            24 -> `AppEventsManager$start$1`.b(changed)
            25 -> `AppEventsManager$start$1`.g(changed)
            26 -> `AppEventsManager$start$1`.l(changed)
            27 -> `AppEventsManager$start$1`.f(changed)
            28 -> `AppEventsManager$start$1`.p(changed)
            else -> `AppEventsManager$start$1`.n(changed)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // The result is ignored.
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        insets.run {
            val statusBars = getInsets(WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout())
            val keyboard = getInsets(WindowInsetsCompat.Type.ime())
            v.setPadding(
                statusBars.left,
                statusBars.top,
                statusBars.right,
                maxOf(statusBars.bottom, keyboard.bottom)
            )
        }
        return insets
    }

    override fun createPostRequest(
        accessToken: AccessToken?,
        path: String?,
        parameters: JSONObject?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        return GraphRequest.newPostRequest(accessToken, path, parameters, callback)
    }
}
