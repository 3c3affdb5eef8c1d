package ui

import android.content.res.Resources

/** Sizes (px) images are preloaded at. */
object ImageSizes {
    /** Gift thumbnails: 64dp. */
    @JvmStatic
    val thumbnailSize: Int
        get() = (64 * Resources.getSystem().displayMetrics.density).toInt()
}
