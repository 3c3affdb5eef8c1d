package app.databinding

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of layout/whats_new_page (WhatsNewPageFragment): two image buttons, the title and the details text. */
class WhatsNewPageBinding(
    @JvmField val owner: ConstraintLayout,
    @JvmField val items: ImageButton,
    @JvmField val cache: ImageButton,
    @JvmField val pending: AppCompatTextView,
    @JvmField val lookup: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = owner
}
