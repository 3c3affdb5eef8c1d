package app.callbacks2

import android.app.ActivityManager

/** Kind 0: whether the app's process is in the foreground (a dialog may be shown now). */
class ForegroundCheck(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }
}
