package store

import core.AppContainer

/**
 * When the shown profile's parts were last read from the server (user, photos, stats);
 * a 0 time stamp makes the next profile load read that part again.
 */
object ProfileCaches {
    @JvmField val userCache = AppContainer.CacheStamp()
    @JvmField val photoCache = AppContainer.CacheStamp()
    @JvmField val statsCache = AppContainer.CacheStamp()
}
