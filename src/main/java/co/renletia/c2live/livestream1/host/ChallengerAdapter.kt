/*
 * Feeds a RecyclerView with one row per OpponentInfo, or with a single placeholder row when the
 * list is empty. getItemCount and getItemViewType together report one item of emptyViewType for an
 * empty list. onCreateViewHolder inflates either the placeholder layout or the challenger row
 * layout, wrapping the row's views in a ScreenBinding. onBindViewHolder fills only
 * ChallengerViewHolder2 rows from items: it first clears every view, then sets avatar, name,
 * badge, rank, marker, description and invite state. The items list is the one passed in, not a
 * copy.
 */
package co.renletia.c2live.livestream1.host

import android.content.Context
import app.gift.model.OpponentInfo
import co.renletia.c2live.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.features.more.detail.DetailRunnable
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import app.databinding.LayoutRootBinding
import app.databinding.ScreenBinding
import app.image.ImageLoader

class ChallengerAdapter(
    @JvmField val context: Context,
    @JvmField val items: ArrayList<OpponentInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField var listener: ProgressCallbackRunner? = null
    @JvmField var selectedPosition: Int = -1
    val itemViewType = 1
    val emptyViewType = 2

    /**
     * An empty list still reports one item so the placeholder row shows; with 4 opponents it
     * reports 4.
     */
    override fun getItemCount(): Int {
        val count = items.size
        return if (count < 1) 1 else count
    }

    /**
     * The type depends only on whether the list is empty, not on position, so the rows are either
     * all challengers or the lone placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) emptyViewType else itemViewType
    }

    /**
     * Placeholder holders fall through untouched. For challenger rows, position indexes straight
     * into items, which holds because challenger rows only exist when items is non-empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChallengerViewHolder2) {
            val item = items[position]
            val binding = holder.binding
            // The casts give the binding's generic fields names for what each view shows in this
            // row.
            val profileImage = binding.firstIcon as AppCompatImageView
            val divider = binding.footerView as View
            val failedIcon = binding.iconView as AppCompatImageView
            val progress = binding.titleView as BaseProgressBar
            val detailText = binding.detailView as BaseTextView
            val markerIcon = binding.labelView as AppCompatImageView
            val nameText = binding.subtitleView as BaseTextView
            val actionButton = binding.button as BaseButton
            val rankImage = binding.secondIcon as AppCompatImageView
            val badgeImage = binding.thirdIcon as AppCompatImageView
            // A recycled holder still shows the previous opponent, so every view is cleared or
            // hidden first (8 is GONE, 0 is VISIBLE, 4 is INVISIBLE) before the new values go on.
            profileImage.setImageDrawable(null)
            nameText.text = ""
            badgeImage.setImageDrawable(null)
            badgeImage.visibility = 8
            rankImage.setImageDrawable(null)
            rankImage.visibility = 8
            markerIcon.visibility = 8
            detailText.text = ""
            actionButton.visibility = 0
            progress.visibility = 8
            failedIcon.visibility = 8
            ImageLoader.loadCircleCropImage(holder.adapter.context, profileImage, item.user.photoUrl)
            nameText.text = item.user.displayName
            // Badge codes 1 to 5 each pick one of five drawables; 0, negatives or 6 and up leave
            // the badge hidden.
            if (item.badge in 1..5) {
                badgeImage.visibility = 0
                badgeImage.setImageResource(when (item.badge) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
            } else {
                badgeImage.setImageDrawable(null)
                badgeImage.visibility = 8
            }
            val rank = item.rank
            // Only ranks 1, 2 and 3 get an icon; rank 0 or 4 keeps the rank image gone.
            if (rank in 1..3) {
                val rankIcon = when {
                    rank == 3 -> 2131230921
                    rank == 1 -> 2131230912
                    rank == 2 -> 2131230930
                    else -> 0
                }
                rankImage.visibility = 0
                rankImage.setImageResource(rankIcon)
            } else {
                rankImage.setImageDrawable(null)
                rankImage.visibility = 8
            }
            // The reset hid the marker, so only a flag of exactly 1 turns it back on.
            if (item.markerFlag == 1) {
                markerIcon.visibility = 0
            }
            detailText.text = item.description
            // An inviteState of -1 swaps the button for the spinner and -2 swaps it for the
            // failure icon; any other value keeps the button. The button becomes INVISIBLE rather
            // than GONE, so the row layout does not shift.
            val status = item.inviteState
            if (status == -1) {
                actionButton.visibility = 4
                progress.visibility = 0
            } else if (status == -2) {
                actionButton.visibility = 4
                failedIcon.visibility = 0
            }
            divider.visibility = 0
            // the last row has no divider
            if (holder.bindingAdapterPosition == holder.adapter.items.size - 1 && holder.bindingAdapterPosition != -1) {
                // With 5 items only position 4 hides it, and INVISIBLE keeps the divider's space.
                // The -1 check skips a holder that has no adapter position.
                divider.visibility = 4
            }
            val parentView = actionButton.parent as View
            // The task goes onto the parent's message queue, so it runs after this bind returns;
            // it gets the holder and the parent view.
            parentView.post(DetailRunnable(23, holder, parentView))
        }
    }

    /**
     * Each required child is looked up by ID, and a missing one throws NullPointerException naming
     * the resource. A layout edit that drops a view therefore fails here, when the holder is
     * created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != itemViewType) {
            val view = inflater.inflate(2131558695, parent, false)
            val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363360)
            if (null == titleText) throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363360))
            val layout = view as ConstraintLayout
            LayoutRootBinding(layout, 3)
            return RosterItemViewHolder(layout)
        }
        val view = inflater.inflate(2131558694, parent, false)
        val button = ViewBindings.findChildViewById<BaseButton>(view, 2131361940)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361940))
        val firstImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362463)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362463))
        val secondImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362592)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362592))
        val thirdImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362612)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362612))
        val fourthImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362645)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362645))
        val fifthImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362663)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362663))
        val progressBar = ViewBindings.findChildViewById<BaseProgressBar>(view, 2131362887)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362887))
        ViewBindings.findChildViewById<BaseTextView>(view, 2131363470)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363470))
        val firstText = ViewBindings.findChildViewById<BaseTextView>(view, 2131363553)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363553))
        val secondText = ViewBindings.findChildViewById<BaseTextView>(view, 2131363561)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363561))
        ViewBindings.findChildViewById<BaseView>(view, 2131363833)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363833))
        val lineView = ViewBindings.findChildViewById<View>(view, 2131363895)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363895))
        // ScreenBinding takes the views by position, so this argument order must match its
        // constructor; onBindViewHolder reads them back through its named fields.
        val binding = ScreenBinding(
            view as ConstraintLayout,
            button,
            firstImage,
            secondImage,
            thirdImage,
            fourthImage,
            fifthImage,
            progressBar,
            firstText,
            secondText,
            lineView
        )
        // The holder keeps this adapter, which bind uses for the context and the item count.
        return ChallengerViewHolder2(this, binding)
    }
}
