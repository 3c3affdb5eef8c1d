package tasks

import app.ui.DialogManager
import co.renletia.c2live.features.main.MainActivity

/**
 * A deferred step run on the main thread, selected by [kind]:
 *   28 = run the click action ([extra], a `() -> Unit`) a debounced click was holding
 *   30 = MainActivity: show the warning the live-stream service reported ([target] = activity,
 *        [code], [extra] = message) unless the activity is gone
 * Other kinds belong to their callers' owners (8: PiP player fade end, 29: blocked-user search).
 */
class EndActionTask(val kind: Int, val target: Any?, val extra: Any?) : Runnable {

    var code: Int = 0

    constructor(activity: MainActivity, code: Int, message: String) : this(30, activity, message) {
        this.code = code
    }

    override fun run() {
        when (kind) {
            28 -> {
                @Suppress("UNCHECKED_CAST")
                (extra as () -> Unit).invoke()
            }
            30 -> {
                val activity = target as MainActivity
                if (activity.isActivityDestroyed()) return
                if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                (DialogManager.instance as DialogManager).showErrorCode(activity, code, extra as String?)
            }
        }
    }
}
