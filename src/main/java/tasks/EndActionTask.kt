package tasks

import app.api.ApiRequest
import app.callbacks.TextInputWatcher
import app.ui.DialogManager
import co.renletia.c2live.features.more.detail.AccountBlockedUserListActivity
import co.renletia.c2live.features.more.detail.BlockedUserCallback
import co.renletia.c2live.features.main.MainActivity

/**
 * A deferred step run on the main thread, selected by [kind]:
 *   28 = run the click action ([extra], a `() -> Unit`) a debounced click was holding
 *   30 = MainActivity: show the warning the live-stream service reported ([target] = activity,
 *        [code], [extra] = message) unless the activity is gone
 *   29 = AccountBlockedUserListActivity: search the blocked users for the query typed ([target] = the
 *        search field's TextInputWatcher, [extra] = the query) unless another was typed since
 * Other kinds belong to their callers' owners (8: PiP player fade end).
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
            29 -> {
                val activity = (target as TextInputWatcher).target as AccountBlockedUserListActivity
                if (activity.isFinishing || extra != activity.query) return
                activity.searchMode = (extra as String).isNotEmpty()
                ApiRequest(activity).searchBlocks(extra, BlockedUserCallback(activity, 5))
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
