package co.renletia.c2live.livestream1

import android.content.Context
import co.renletia.c2live.livestream1.model.LiveStreamGift
import com.bumptech.glide.Priority
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import ui.ImageSizes

/**
 * One job of the gift preload: downloads the animation files of [gift] (Glide disk cache),
 * counting the finished and the failed downloads under [lock].
 */
internal class LiveStreamHelperPreloadAllFilesDownloadAnimationsJobClosure1x1x1(
    private val gift: LiveStreamGift,
    private val helper: LiveStreamGiftStore,
    private val context: Context?,
    private val lock: Any,
    private val numDownloaded: AtomicReference<Int?>,
    private val numErrors: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val ctx = context ?: return
        val urls = ArrayList<String>(gift.animationFiles)
        if (gift.animationFileUrl.isNotBlank()) urls.add(gift.animationFileUrl)
        for (url in urls) {
            if (url.isBlank()) continue
            try {
                helper.preloadImage(ctx, url, Priority.LOW, ImageSizes.thumbnailSize)
                synchronized(lock) { numDownloaded.set((numDownloaded.get() ?: 0) + 1) }
            } catch (e: Exception) {
                e.printStackTrace()
                synchronized(lock) { numErrors.set((numErrors.get() ?: 0) + 1) }
            }
        }
    }
}
