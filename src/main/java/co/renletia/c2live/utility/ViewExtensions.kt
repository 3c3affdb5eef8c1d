package co.renletia.c2live.utility

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the image at [url] in this view (nothing for a blank url). */
fun ImageView.loadUrlImage(url: String?) {
    if (url.isNullOrBlank()) return
    Glide.with(context).load(url).into(this)
}

/** Closes the soft keyboard [view] holds (nothing without a context). */
fun android.content.Context?.hideKeyboardFromView(view: android.view.View) {
    if (this == null) return
    CommonUtils.hideKeyboardFromView(this, view)
}
