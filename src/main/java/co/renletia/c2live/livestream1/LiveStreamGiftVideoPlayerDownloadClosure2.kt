package co.renletia.c2live.livestream1

import android.net.Uri
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import kotlinx.coroutines.CoroutineScope
import java.util.Collections

internal class LiveStreamGiftVideoPlayerDownloadClosure2(
    private val url: String,
    private val player: GiftMediaCache
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Parse URL
        val videoUri = Uri.parse(url)

        // Create DataSpec with available parameters
        val dataSpec = S2.n(videoUri, 0L, 1, null, Collections.emptyMap(), 0L, -1L, videoUri.toString(), 0)

        // Callback for progress updates
        val downloadListener = FacebookCallbackHandler(3)

        try {
            // Initialize the downloader
            val cache = T2.i(player.cacheFactory!!.c(), dataSpec, downloadListener)

            // Start download
            cache.a()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
