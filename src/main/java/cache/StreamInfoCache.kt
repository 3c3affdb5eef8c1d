package cache

import co.renletia.c2live.livestream1.model.LiveStreamInfo

/**
 * The last known state of each live stream the user opened, by publisher user id, so that lists can
 * show the state the stream screen saw (follow flag, counts).
 */
object StreamInfoCache {
    private val infos = LinkedHashMap<String, LiveStreamInfo>()

    @JvmStatic
    fun save(info: LiveStreamInfo) {
        val userId = info.publisher.user.userId
        if (userId.isBlank()) return
        synchronized(infos) {
            val copy = LiveStreamInfo()
            copy.copyFrom(info)
            infos[userId] = copy
        }
    }

    @JvmStatic
    fun get(userId: String): LiveStreamInfo? = synchronized(infos) { infos[userId] }

    @JvmStatic
    fun clear() = synchronized(infos) { infos.clear() }
}
