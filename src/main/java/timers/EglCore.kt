package timers

import android.os.Handler
import android.os.Looper
import app.callbacks.TaskRunnable
import callback.ActionCallback

/**
 * The app's session heartbeat timer (BaseApp.sessionTimer): while [running], [task] runs on the
 * main looper and calls [callback] every 30 seconds.
 * Started when the app comes to the foreground with a session, stopped when it goes to the background.
 */
class EglCore(val intervalSeconds: Int) {
    @JvmField val handler: Handler = Handler(Looper.getMainLooper())
    @JvmField val task: TaskRunnable = TaskRunnable(this, 17)
    @Volatile @JvmField var running = false
    var callback: ActionCallback? = null
}
