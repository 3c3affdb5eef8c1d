/*
 * Shows load results in an ImageView: a ready resource appears as a bitmap, and a failed load
 * shows the placeholder given at construction.
 */
package app.image

import app.request.LoadListener
import app.request.LoadTarget

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class BitmapLoadListener(
    val imageView: ImageView,
    val placeholder: ColorDrawable
) : LoadListener {

    override fun onResourceReady(resource: Any, model: Any, dataSource: DataSource) {
        // Throws ClassCastException if the resource is not a Bitmap.
        val bitmap = resource as Bitmap
        imageView.setImageBitmap(bitmap)
    }

    override fun onLoadFailed(e: GlideException?, target: LoadTarget) {
        imageView.setImageDrawable(placeholder)
    }
}
