/*
 * Turns process lifecycle events into app callbacks. ON_START runs the foreground entry and
 * ON_STOP runs the background entry, while every other event is ignored. The two maps are filled
 * by the caller before the observer is registered.
 */
package co.renletia.c2live.utility

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import callback.ActionCallback

class ForegroundBackgroundObserver : LifecycleEventObserver {

    val backgroundCallbacks: HashMap<String, ActionCallback?> = HashMap()
    val foregroundCallbacks: HashMap<String, ActionCallback?> = HashMap()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Only the "BaseApp" entry is ever invoked, so other keys in either map are never
                // called. A missing or null entry is a no-op.
                foregroundCallbacks["BaseApp"]?.invoke()
            }
            Lifecycle.Event.ON_STOP -> {
                backgroundCallbacks["BaseApp"]?.invoke()
            }
            else -> {}
        }
    }
}
