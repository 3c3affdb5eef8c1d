package logging

import android.util.Log

/**
 * The web screens' (support-a-creator, agency) page-load log: one message per page event with its
 * attributes, sent through the app's remote logger when it is set up, else to the system log.
 */
object FirebaseLogger {
    private const val TAG = "FirebaseLogger"

    /** "[action]" — the event name the message starts with. */
    @JvmStatic
    fun buildPrefix(attributes: Map<String, Any?>): String = "[" + (attributes["action"] ?: "event") + "]"

    @JvmStatic
    fun logMessage(message: String, attributes: Map<String, Any?>) {
        val logger = LoggerHolder.logger
        if (logger != null) {
            logger.log(Log.INFO, message, null, attributes)
            return
        }
        Log.i(TAG, message)
    }
}
