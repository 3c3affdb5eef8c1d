/*
 * Gathers several unrelated callbacks in one class, and the constructor's mode only affects
 * onResponse. In onResponse, mode 2 drops the body, while modes 4 and 5 pass it to
 * FileManager.handleResponse with JsonCallback codes 3 and 4. Every other mode first clears
 * BankHelper.loading and then uses code 5. onApplyWindowInsets pads a view clear of the system
 * bars and the keyboard. onProgress and onActivityResult do nothing, and createPostRequest builds
 * a Facebook Graph POST request.
 */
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
import com.facebook.GraphRequest
import org.json.JSONObject
import app.callbacks2.JsonCallback

class FacebookCallbackHandler(
    private val mode: Int
) : ActivityResultCallback<ActivityResult>,
    OnApplyWindowInsetsListener,
    ResultCallback2,
    com.google.android.exoplayer2.upstream.cache.CacheWriter.ProgressListener {

    /** Mode 3: gift video download progress (preloading in the background; nothing shown). */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
    }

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
                // The loading flag is cleared before the response is handled, so it is already
                // false when JsonCallback(5) runs.
                BankHelper.loading = false
                FileManager.handleResponse(body, JsonCallback(5))
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // The result is ignored.
    }

    /**
     * The view is padded for system bars plus display cutout on the left, top and right. The
     * bottom uses the larger of the bar inset and the IME inset, so a 48 px bar with a 300 px
     * keyboard gives 300. The insets are returned unconsumed, so child views still receive them.
     */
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

    fun createPostRequest(
        accessToken: AccessToken?,
        path: String?,
        parameters: JSONObject?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // Every argument is passed through unchanged, nulls included.
        return GraphRequest.newPostRequest(accessToken, path, parameters, callback)
    }
}
