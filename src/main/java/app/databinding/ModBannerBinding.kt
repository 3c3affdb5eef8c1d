package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The "X made you a mod!" banner (layout live_stream_modbanner) as ModBannerFragment builds it:
 * (root, profile image, sliding container, message text, bottom view, form).
 */
class ModBannerBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val ivProfile: AppCompatImageView,
    @JvmField val cache: ConstraintLayout,
    @JvmField val color: AppCompatTextView,
    @JvmField val bottomView: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
