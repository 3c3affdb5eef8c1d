package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseProgressBar

/**
 * Views of item_following_stream (a followed user's card, ItemViewHolder2): [captionText] is the
 * "Following" (unfollow) button, also called [playerName] where its touch area is enlarged;
 * [progressView] shows while a live stream opens, [detailText] is the card's second line.
 */
class FollowingItemBinding(
    private val rootView: LinearLayout,
    @JvmField val avatarImage: AppCompatImageView,
    @JvmField val nameText: AppCompatTextView,
    @JvmField val detailText: AppCompatTextView,
    @JvmField val dot: View,
    @JvmField val progressView: BaseProgressBar,
    @JvmField val captionText: AppCompatTextView
) : ViewBinding {

    @JvmField val rootLayout: LinearLayout = rootView
    @JvmField val playerName: AppCompatTextView = captionText

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FollowingItemBinding {
            val root = inflater.inflate(R.layout.item_following_stream, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return FollowingItemBinding(
                root,
                root.findViewById(R.id.following_item_avatar),
                root.findViewById(R.id.following_item_name),
                root.findViewById(R.id.following_item_detail),
                root.findViewById(R.id.following_item_live_dot),
                root.findViewById(R.id.following_item_progress),
                root.findViewById(R.id.following_item_button)
            )
        }
    }
}
