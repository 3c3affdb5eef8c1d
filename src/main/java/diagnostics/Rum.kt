/*
 * Holds a thread list, message and throwable as a LogEvent built with argument 6, with value
 * equality over all three fields.
 */
package diagnostics

import com.google.common.util.concurrent.LogEvent

data class Rum(val threads: List<*>, val message: String, val throwable: Throwable) : LogEvent(6) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Rum) {
            return false
        }
        if (throwable != other.throwable) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return threads == other.threads
    }

    override fun hashCode(): Int {
        // Hashes throwable, message and threads in that order, each step times 31, matching the
        // fields equals checks.
        return (throwable.hashCode() * 31 + message.hashCode()) * 31 + threads.hashCode()
    }

    override fun toString(): String {
        return "Rum(throwable=$throwable, message=$message, threads=$threads)"
    }
}
