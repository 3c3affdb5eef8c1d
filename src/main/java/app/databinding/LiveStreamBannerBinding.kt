package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.GradientView

/**
 * The live-stream profile banner (layout 2131558555, the form-2 views of the merged
 * StreamItemBinding) with its views typed, as LiveStreamBannerFragment and BattleBannerFragment use them.
 */
class LiveStreamBannerBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val bottomView: BaseView,
    @JvmField val avatarView: AppCompatImageView,
    @JvmField val nameInput: AppCompatImageView,
    @JvmField val actionButton: AppCompatImageView,
    @JvmField val statusIcon: AppCompatImageView,
    @JvmField val statusBadge: AppCompatImageView,
    @JvmField val progressBar: BaseProgressBar,
    @JvmField val countText: ConstraintLayout,
    @JvmField val dividerView: View,
    @JvmField val titleText: AppCompatTextView,
    @JvmField val subtitleText: AppCompatTextView,
    @JvmField val timeText: AppCompatTextView,
    @JvmField val badgeView: View,
    @JvmField val gradientView: GradientView,
    @JvmField val footerView: View
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    /** The host's profile picture (= [statusIcon]; the battle banner's reply handler, ItemViewHolder 7, reads it so). */
    val ivProfile: AppCompatImageView
        get() = statusIcon

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LiveStreamBannerBinding {
            val view = inflater.inflate(2131558555, parent, false)
            val root = view as ConstraintLayout
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return LiveStreamBannerBinding(
                root,
                need(2131361959),
                need(2131361976),
                need(2131362457),
                need(2131362592),
                need(2131362612),
                need(2131362663),
                need(2131362886),
                root,
                need(2131363052),
                need(2131363378),
                need(2131363553),
                need(2131363561),
                need(2131363733),
                need(2131363742),
                need(2131363845)
            )
        }
    }
}
