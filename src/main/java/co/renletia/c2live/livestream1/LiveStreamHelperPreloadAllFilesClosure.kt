/*
 * Runs three preload stages over helper.recentGifts, launching one async job per gift on the given
 * scope for each stage. Stage one preloads images itself and adds its successes to
 * numThumbnailDownloaded, a counter and lock supplied by the caller. Stages two and three hand
 * each gift to a separate job closure, with counters and locks created fresh for this call.
 * Failures are printed and never rethrown, so later stages still run.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import com.bumptech.glide.Priority
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ui.ImageSizes

/**
 * Downloads thumbnails, then video animations, then animations for all gifts
 * of [helper]. Each stage waits for all of its downloads before the next starts.
 */
internal class LiveStreamHelperPreloadAllFilesClosure(
    private val helper: LiveStreamGiftStore,
    private val limitedDispatcher: CoroutineDispatcher,
    private val context: Context?,
    private val thumbnailProgressLock: Any,
    private val numThumbnailDownloaded: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 1. Thumbnails, plus the exclusive image of gifts in category "17"
        val thumbnailJobs = helper.recentGifts.toList().map { gift ->
            scope.async(limitedDispatcher) {
                // These flags let the finally block count only completed preloads. For example, if
                // the thumbnail loads but the exclusive image throws, the counter still gains
                // exactly 1.
                var downloaded = false
                var exclusivePreloaded = false
                try {
                    // If context is null, context!! throws a NullPointerException, which the catch
                    // below handles, so nothing is counted for that gift.
                    helper.preloadImage(context!!, gift.resolvedThumbnail, Priority.NORMAL, ImageSizes.thumbnailSize)
                    downloaded = true
                    if (helper.isGiftInCategory(gift.id, "17")) {
                        helper.preloadImage(context!!, gift.exclusiveName, Priority.HIGH, ImageSizes.thumbnailSize)
                        exclusivePreloaded = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Jobs can run in parallel on limitedDispatcher, and a get followed by a set
                    // on the AtomicReference is not atomic, so the lock keeps increments from
                    // being lost; a null counter counts as 0.
                    synchronized(thumbnailProgressLock) {
                        if (downloaded) numThumbnailDownloaded.set((numThumbnailDownloaded.get() ?: 0) + 1)
                        if (exclusivePreloaded) numThumbnailDownloaded.set((numThumbnailDownloaded.get() ?: 0) + 1)
                    }
                }
            }
        }
        // The catch ensures the video stage still starts if awaiting the thumbnail jobs throws.
        try {
            thumbnailJobs.awaitAll()
        } catch (e: Exception) { e.printStackTrace() }

        // 2. Video animations
        val numVideoDownloaded = AtomicReference<Int?>(0)
        val numVideoErrors = AtomicReference<Int?>(0)
        val videoLock = Any()
        // recentGifts is copied again at each stage, so a gift added between stages shows up only
        // in the later stages.
        val videoJobs = helper.recentGifts.toList().map { gift ->
            scope.async(
                limitedDispatcher,
                block = LiveStreamHelperPreloadAllFilesDownloadVideoAnimationsJobClosure1x1x1(
                    helper, gift, context, videoLock, numVideoDownloaded, numVideoErrors
                )
            )
        }
        try {
            videoJobs.awaitAll()
        } catch (e: Exception) { e.printStackTrace() }

        // 3. Animations, one download at a time
        val numAnimDownloaded = AtomicReference<Int?>(0)
        val numAnimErrors = AtomicReference<Int?>(0)
        val animLock = Any()
        // A limitedParallelism(1) view of IO runs at most one of these jobs at a time, unlike the
        // shared limitedDispatcher used by the earlier stages.
        val animDispatcher = Dispatchers.IO.limitedParallelism(1)
        val animJobs = helper.recentGifts.toList().map { gift ->
            scope.async(
                animDispatcher,
                block = LiveStreamHelperPreloadAllFilesDownloadAnimationsJobClosure1x1x1(
                    gift, helper, context, animLock, numAnimDownloaded, numAnimErrors
                )
            )
        }
        try {
            animJobs.awaitAll()
        } catch (e: Exception) { e.printStackTrace() }
    }
}
