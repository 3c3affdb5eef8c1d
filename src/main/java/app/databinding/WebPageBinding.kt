package app.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.views.CustomWebView

/**
 * Views of layout/fragment_web (WebFragment): [owner] the root, [items] the back button, [cache] the
 * loading overlay, [pending] the title, [lookup] the web view. The constructor keeps the argument order
 * (and trailing form number) of the shared holder WebFragment built it with.
 */
class WebPageBinding(
    @JvmField val owner: ConstraintLayout,
    @JvmField val items: ImageButton,
    @JvmField val cache: LoadingBinding,
    @JvmField val pending: TextView,
    @JvmField val lookup: CustomWebView,
    @JvmField val kind: Int,
) : ViewBinding {
    /** The loading overlay under the name WebPageClient's progress callback uses. */
    val loadingBinding: LoadingBinding get() = cache

    override fun getRoot(): View = owner
}
