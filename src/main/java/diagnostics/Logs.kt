/*
 * Holds one crash record (thread name, throwable, timestamp, message and a thread list) as a
 * LogEvent built with argument 6, with hand-written equality, hash and text form.
 */
package diagnostics

import com.google.common.util.concurrent.LogEvent

// The logger name of these logs is always "crash".
data class Logs(val threadName: String, val throwable: Throwable, val timestamp: Long, val message: String, val threads: List<*>) : LogEvent(6) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Logs) {
            return false
        }
        if (threadName != other.threadName) {
            return false
        }
        // Throwable keeps Object's equals, so unless a subclass overrides it, records match only
        // when they hold the same exception instance.
        if (throwable != other.throwable) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return threads == other.threads
    }

    override fun hashCode(): Int {
        // The "crash" hash is the same for every record, so it never separates two records and
        // still agrees with equals.
        return (((((((threadName.hashCode() * 31) + throwable.hashCode()) * 31) + timestamp.hashCode()) * 31) + message.hashCode()) * 31 + "crash".hashCode()) * 31 + threads.hashCode()
    }

    override fun toString(): String {
        return "Logs(threadName=$threadName, throwable=$throwable, timestamp=$timestamp, message=$message, loggerName=crash, threads=$threads)"
    }
}
