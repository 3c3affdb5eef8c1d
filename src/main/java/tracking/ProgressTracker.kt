package tracking

/** Hears how far the gift files preload got ([done] of [total] files). */
fun interface ProgressTracker {
    fun onProgress(done: Int, total: Int)
}
