package co.renletia.c2live.utility

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.ActionCallback

class ForegroundBackgroundObserver : LifecycleEventObserver {

    val backgroundCallbacks: HashMap<String, ActionCallback?> = HashMap()
    val foregroundCallbacks: HashMap<String, ActionCallback?> = HashMap()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                foregroundCallbacks["BaseApp"]?.onCallback()
            }
            Lifecycle.Event.ON_STOP -> {
                backgroundCallbacks["BaseApp"]?.onCallback()
            }
            else -> {}
        }
    }
}
