/*
 * Holds a disk cache for gift media and an ExoPlayer that plays URLs through it. init must run
 * first. It opens the shared SimpleCache, builds a CacheDataSource factory that fetches over HTTP
 * on a cache miss, and creates the player; playUrl relies on both the factory and the player. The
 * SimpleCache lives on the user session, so every instance shares one cache directory, and release
 * closes both the player and that shared cache.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import android.net.Uri

import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.UserSession

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GiftMediaCache {
    var player: ExoPlayer ?= null
    var cacheFactory : CacheDataSource.Factory ?= null

    /**
     * This is 300 MiB, the least-recently-used evictor's limit; once it is exceeded, the entries
     * used longest ago are removed.
     */
    val maxCacheBytes: Long = 300L * 1024 * 1024
    // Cache instance
    @JvmField
    var cache : SimpleCache?= null


    constructor(){
    }

    /**
     * Synchronized on this instance, so overlapping calls on it create at most one SimpleCache;
     * every caller gets back whatever instance is stored on the session.
     */
    @Synchronized fun getCache(context: Context): SimpleCache {
        // Set the cache
        if(UserSession.getInstance().session.giftCache == null) {
            // The cache field is assigned only when a new cache is created here; when the session
            // already holds one, init assigns the field from the return value.
            cache = SimpleCache(
                File(context.getCacheDir(), "giftMedia"),
                LeastRecentlyUsedCacheEvictor(maxCacheBytes),
                StandaloneDatabaseProvider(context)
            )
            UserSession.getInstance().session.giftCache = cache
        }
        return UserSession.getInstance().session.giftCache!!
    }

    suspend fun download(downloadUrl : String) {
        // Runs the download closure on the IO dispatcher and suspends until it finishes.
        withContext(Dispatchers.IO, LiveStreamGiftVideoPlayerDownloadClosure2(downloadUrl, this))
    }

    fun playUrl(context: Context, url : String) {

        // The URI string is also used as the custom cache key, so repeated plays of one URL read
        // the same cache entry.
        val uri = Uri.parse(url);
        val music = MediaItem.Builder()
            .setUri(uri)
            .setCustomCacheKey(uri.toString())
            .build()

        // This throws if init has not run, or failed before building the factory.
        val cacheDataSourceFactory = cacheFactory!!

        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractorsFactory)
            .setContinueLoadingCheckIntervalBytes(1024 * 1024)
            .createMediaSource(music)

        // Errors during setup are logged and swallowed; when the player is null every step is
        // skipped and nothing plays.
        try {
            player?.volume = 1f
            player?.let {
                val sources = listOf(mediaSource)
                // resetPosition is true, so each play starts from the beginning and replaces
                // whatever was queued.
                it.setMediaSources(sources, true)
            }
            player?.prepare()
            player?.playWhenReady = true
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    /**
     * Stops playback first, then releases the player and the session-wide cache; each finally
     * block clears its reference even when release throws, so a later init builds fresh ones.
     */
    fun release(){
        stopPlayback()
        try {
            player?.release()
        } catch (e : Throwable) {
            e.printStackTrace()
        } finally {
            player = null
        }
        try {
            UserSession.getInstance().session.giftCache?.release()
        } catch (e : Exception) {
            e.printStackTrace()
        } finally {
            UserSession.getInstance().session.giftCache = null
        }
    }
    fun init(context: BaseApp) {
        // An existing player means init already ran, so a repeat call does nothing.
        if(player != null) return;
        try {
            cache = getCache(context)
            cacheFactory = CacheDataSource.Factory()
                .apply {
                    setCache(this@GiftMediaCache.cache!!)
                    setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
                    // With this flag, reads fall back to the upstream HTTP source when reading
                    // from the cache fails.
                    setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                }
            player = ExoPlayer.Builder(context).build()
            player!!.addListener(object : Player.Listener {})
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
    /**
     * Stopping and clearing items keeps the player for the next playUrl; it is not released here.
     */
    fun stopPlayback() {
        try {
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
