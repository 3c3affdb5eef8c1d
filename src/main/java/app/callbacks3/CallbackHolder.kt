/*
 * Implements two callback interfaces in one object, and the constructor decides which one can run.
 * With the first constructor, target is a LiveStreamGemActivity and extra a String for onResponse.
 * With the second, target is a CallbackManager and extra a ref to a launcher for onActivityResult.
 * Calling the other method casts the fields to the wrong types and throws ClassCastException.
 */
package app.callbacks3

import android.content.Intent
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import app.api.ResultCallback2
import co.renletia.c2live.features.more.detail.GemActivityCallback
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.msb.FileManager.FileManager
import com.facebook.CallbackManager
import kotlin.jvm.internal.Ref

/**
 * Single wrapper class unifying implementations of known single-method functional interfaces.
 * Which callback is meaningful depends on the constructor used.
 */
class CallbackHolder : ResultCallback2, ActivityResultCallback<Any?> {
    /**
     * Given to GemActivityCallback in onResponse, and used as the request code in
     * onActivityResult.
     */
    val position: Int
    val target: Any?
    val extra: Any?

    constructor(position: Int, target: Any?, extra: Any?) {
        this.target = target
        this.extra = extra
        this.position = position
    }

    constructor(target: CallbackManager?, position: Int, extra: Ref.ObjectRef<*>?) {
        this.target = target
        this.position = position
        this.extra = extra
    }

    override fun onResponse(response: String) {
        val activity = target as LiveStreamGemActivity
        val text = extra as String
        // Once the activity is finishing the response is dropped, so nothing is handled for a
        // closing screen.
        if (activity.isFinishing) {
            return
        }
        FileManager.handleResponse(activity.host, response, GemActivityCallback(activity, text, position))
    }

    override fun onActivityResult(pair: Any?) {
        val callbackManager = target as CallbackManager
        val launcherRef = extra as Ref.ObjectRef<*>
        // Facebook DialogPresenter's result callback: hand the result to the callback manager, then drop the launcher
        val result = pair as Pair<*, *>
        // The pair's first value must be the Int result code and its second the result Intent,
        // which may be null.
        callbackManager.onActivityResult(position, result.first as Int, result.second as Intent?)
        // Locking on the ref lets only one caller unregister the launcher; clearing it to null
        // makes any later call a no-op.
        synchronized(launcherRef) {
            (launcherRef.element as ActivityResultLauncher<*>?)?.let {
                it.unregister()
                (launcherRef as Ref.ObjectRef<Any?>).element = null
            }
        }
    }
}
