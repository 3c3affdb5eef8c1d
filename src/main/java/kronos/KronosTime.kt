/*
 * Holds a POSIX time in milliseconds together with a nullable millisecond count since the last NTP
 * sync.
 */
package kronos

data class KronosTime(
    val posixTimeMs: Long,

    val timeSinceLastNtpSyncMs: Long?
)
