/*
 * Copies the media at a URL into a cache as a suspend task that takes a coroutine scope, using the
 * URL string as the cache key and a data source from the player's cache factory.
 */
package co.renletia.c2live.livestream1

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import kotlinx.coroutines.CoroutineScope
import java.util.Collections

internal class LiveStreamGiftVideoPlayerDownloadClosure2(
    private val url: String,
    private val player: GiftMediaCache
) : suspend (CoroutineScope) -> Unit {

    /**
     * Reads from position 0 with length -1, which leaves the end unset so the whole resource is
     * cached.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Parse URL
        val videoUri = Uri.parse(url)

        // Create DataSpec with available parameters
        val dataSpec = DataSpec.Builder()
            .setUri(videoUri)
            .setPosition(0L)
            .setLength(-1L)
            .setKey(videoUri.toString())
            .build()

        // Callback for progress updates
        val downloadListener = FacebookCallbackHandler(3)

        // A null cacheFactory fails at the !! inside this block, and that or any download error is
        // only printed, so callers never see a failure.
        try {
            // Initialize the downloader
            val cache = CacheWriter(player.cacheFactory!!.createDataSource(), dataSpec, null, downloadListener)

            // Start download
            cache.cache()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
