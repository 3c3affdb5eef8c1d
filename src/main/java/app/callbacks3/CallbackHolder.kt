package app.callbacks3

import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import app.network.ResponseListener
import app.playback.ListenerEvent
import app.sync.GuardedTask
import app.transport.TransportTarget
import co.renletia.c2live.features.more.detail.GemActivityCallback
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.msb.FileManager
import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import com.google.android.exoplayer2.t0_2
import com.google.android.exoplayer2.u0_2
import kotlin.jvm.internal.Ref

/**
 * Single wrapper class unifying implementations of known single-method functional interfaces.
 * Which callback is meaningful depends on the constructor used.
 */
class CallbackHolder : ResponseListener, GuardedTask, ActivityResultCallback<Any?>, ListenerEvent {
    val position: Int
    val target: Any?
    val extra: Any?

    constructor(position: Int, target: u0_2?, extra: u0_2?) {
        this.position = position
        this.target = target
        this.extra = extra
    }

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
        val text = extra as String?
        if (activity.isFinishing) {
            return
        }
        FileManager.handleResponse(activity.source, response, GemActivityCallback(activity, text, position))
    }

    override fun execute(): Any? {
        val task = target as RetryingTask
        val context = extra as TransportTarget?
        task.scheduler.schedule(context, position + 1, false)
        return null
    }

    override fun invoke(listener: Any?) {
        (listener as t0_2).i(position, target as u0_2?, extra as u0_2?)
    }

    override fun onActivityResult(pair: Any?) {
        val callbackManager = target as CallbackManager
        val launcherRef = extra as Ref.ObjectRef<*>
        DialogPresenter.a(callbackManager, position, launcherRef, pair as Pair<*, *>)
    }
}
