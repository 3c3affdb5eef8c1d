package viewerstate

/**
 * A viewer whose join (or leave) the live stream service has seen but not yet dropped from its
 * recent-viewer list: the RTM user id, whether it was a join, and when it was seen (ms).
 */
class EmptyState(
    @JvmField val userId: String,
    @JvmField val joined: Boolean,
    @JvmField val timestamp: Long
)
