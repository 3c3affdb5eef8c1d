package co.renletia.c2live.msb.FileManager

import co.renletia.c2live.utility.BaseApp

/** Holds the app's one error-log database ("Error_Log" table, see [ErrorLogHelper]). */
object LogDatabase {
    const val NAME = "error_log.db"
    const val VERSION = 1

    private var helper: ErrorLogHelper? = null

    @JvmStatic
    @Synchronized
    fun getErrorLogHelper(): ErrorLogHelper {
        var current = helper
        if (current == null) {
            current = ErrorLogHelper(BaseApp.instance.appContext, NAME, null, VERSION)
            helper = current
        }
        return current
    }
}
