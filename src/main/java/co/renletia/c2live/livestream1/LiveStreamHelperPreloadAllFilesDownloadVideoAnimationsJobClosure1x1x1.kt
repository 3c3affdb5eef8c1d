package co.renletia.c2live.livestream1

import android.content.Context
import co.renletia.c2live.livestream1.model.LiveStreamGift
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * One job of the gift preload: downloads the video animations of [gift] into the gift video cache,
 * counting the finished and the failed downloads under [lock].
 */
internal class LiveStreamHelperPreloadAllFilesDownloadVideoAnimationsJobClosure1x1x1(
    private val helper: LiveStreamGiftStore,
    private val gift: LiveStreamGift,
    private val context: Context?,
    private val lock: Any,
    private val numDownloaded: AtomicReference<Int?>,
    private val numErrors: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (url in gift.videoAndroidFiles) {
            if (url.isBlank()) continue
            try {
                helper.eventBus.download(url)
                synchronized(lock) { numDownloaded.set((numDownloaded.get() ?: 0) + 1) }
            } catch (e: Exception) {
                e.printStackTrace()
                synchronized(lock) { numErrors.set((numErrors.get() ?: 0) + 1) }
            }
        }
    }
}
