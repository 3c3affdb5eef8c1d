package logging

import android.util.Log

/**
 * Records a diagnostic event of the live stream (device health, RTM/RTC errors) as one line of
 * "key=value" pairs, through the app's remote logger when it is set up, else the system log.
 */
object EventLogger {
    @JvmStatic
    fun log(attributes: Map<String, Any?>) {
        val logger = LoggerHolder.logger
        if (logger != null) {
            logger.log(Log.INFO, attributes["action"]?.toString() ?: "event", null, attributes)
            return
        }
        val line = attributes.entries.joinToString(" ") { "${it.key}=${it.value}" }
        Log.i("EventLogger", line)
    }
}
