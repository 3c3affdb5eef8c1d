package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseProgressBar

/**
 * Views of item_profile_row (a user row of the followers / moderators lists, ProfileViewHolder):
 * [iconView] the row's action (follow / menu) button, also [playerName] where its touch area is
 * enlarged; [dividerView] the spinner shown while the user's live stream opens; [detailText] the
 * second line.
 */
class ProfileRowBinding(
    private val rootView: ConstraintLayout,
    @JvmField val avatarImage: AppCompatImageView,
    @JvmField val nameText: AppCompatTextView,
    @JvmField val detailText: AppCompatTextView,
    @JvmField val dividerView: BaseProgressBar,
    @JvmField val iconView: AppCompatImageView
) : ViewBinding {

    @JvmField val rootLayout: ConstraintLayout = rootView
    @JvmField val playerName: AppCompatImageView = iconView
    @JvmField val name: AppCompatTextView = nameText

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileRowBinding {
            val root = inflater.inflate(R.layout.item_profile_row, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            return ProfileRowBinding(
                root,
                root.findViewById(R.id.profile_row_avatar),
                root.findViewById(R.id.profile_row_name),
                root.findViewById(R.id.profile_row_detail),
                root.findViewById(R.id.profile_row_progress),
                root.findViewById(R.id.profile_row_action)
            )
        }
    }
}
