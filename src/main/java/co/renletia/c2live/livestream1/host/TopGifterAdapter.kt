/*
 * Binds the top gifters list, where each row shows the 1-based position, avatar, display name,
 * @profile id and formatted gifted gems, plus optional VIP, trophy and stream-badge markers.
 * onCreateViewHolder inflates the row layout, checks that each required child exists and packs
 * them into a ComposerBinding held by a ChallengerViewHolder. onBindViewHolder then fills those
 * views from the ProfileSelection at that position. Clicks on the row and on its inner action area
 * go to separate listeners built with this adapter, and the selected gifter's row gets the
 * label_top_is_you text and accent colours.
 */
package co.renletia.c2live.livestream1.host

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.DetailRunnable
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.BubbleTextView
import app.databinding.ComposerBinding
import app.image.ImageLoader
import app.banner.BannerClickListener
import app.gift.model.ProfileSelection

class TopGifterAdapter(
    val context: Context,
    listTopGifters: ArrayList<ProfileSelection>,
    val profileItemClickListener: LiveStreamTopGiftersFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so rows reflect later changes only after the
     * adapter is notified.
     */
    val items: List<ProfileSelection>
    /** The top gifters screen the rows act for (same as [profileItemClickListener]). */
    val clickListener: LiveStreamTopGiftersFragment get() = profileItemClickListener
    /**
     * These three colours are resolved once in init, so binding does not look them up for every
     * row.
     */
    val accentColor: Int
    val highlightColor: Int
    val defaultColor: Int
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only ChallengerViewHolder, so this cast holds for every row.
        val viewHolder: ChallengerViewHolder = holder as ChallengerViewHolder
        val gifter: ProfileSelection = items[position]
        viewHolder.itemView.setOnClickListener(
            BannerClickListener(
                13,
                this,
                gifter
            )
        )
        val binding: ComposerBinding = viewHolder.binding
        val positionText: AppCompatTextView = binding.footerFour as AppCompatTextView
        val status: BaseView = binding.contentView as BaseView
        val actionButton1: ConstraintLayout = binding.timeLabel as ConstraintLayout
        val indicator: View = binding.attachIcon
        val actionButton: AppCompatTextView = binding.footerOne as AppCompatTextView
        val badge: AppCompatImageView = binding.inputField as AppCompatImageView
        val endIconBottom: AppCompatImageView = binding.progressView as AppCompatImageView
        // Position 0 shows "1", so this number follows list order rather than gifter.rank.
        positionText.setText((position + 1).toString())
        ImageLoader.loadRoundedMedium(context, binding.ivProfileImage, gifter.profile.photoUrl)
        val footerThree: BaseTextView = binding.footerThree as BaseTextView
        footerThree.setText(gifter.profile.displayName)
        // Rows are recycled, so both branches set the image and the visibility. A VIP level from 1
        // to 5 picks one of five icons, and any other value clears and hides the icon.
        if (gifter.vip in 1..5) {
            endIconBottom.setVisibility(View.VISIBLE)
            endIconBottom.setImageResource(when (gifter.vip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
        } else {
            endIconBottom.setImageDrawable(null)
            endIconBottom.setVisibility(View.GONE)
        }
        val rank = gifter.rank
        // Only ranks 1, 2 and 3 get a trophy. Rank 0, or 4 and above, clears and hides the badge
        // so a reused row does not keep an old trophy.
        if (1 <= rank && rank < 4) {
            val res = (if (rank == 3) R.drawable.ic_trophy_rank_3 else if (rank == 1) R.drawable.ic_trophy_rank_1 else if (rank == 2) R.drawable.ic_trophy_rank_2 else 0)
            badge.setVisibility(View.VISIBLE)
            badge.setImageResource(res)
        } else {
            badge.setImageDrawable(null)
            badge.setVisibility(View.GONE)
        }
        // Any non-zero streamBadge shows the indicator, whatever its value.
        if (gifter.streamBadge == 0) {
            indicator.setVisibility(View.GONE)
        } else {
            indicator.setVisibility(View.VISIBLE)
        }
        binding.nameText.setText("@" + gifter.profile.profileId)
        val footerTwo: BubbleTextView = binding.footerTwo as BubbleTextView
        footerTwo.setText(CommonUtils.formatCountLong(gifter.giftedGems))
        // This listener also gets the row position, which the whole-row listener set above does
        // not.
        actionButton1.setOnClickListener(
            ProfileActionClickListener(gifter, this, position)
        )
        val parent = actionButton1.getParent() as View
        // Posting puts this work on the UI thread's queue, so it runs after this bind returns.
        parent.post(DetailRunnable(24, viewHolder, parent))
        // A selected gifter gets the "is you" label in the highlight colour with an accent-tinted
        // status view; otherwise the details label and the status view use the default colour.
        if (gifter.selected) {
            actionButton.setText(context.getString(R.string.label_top_is_you))
            actionButton.setTextColor(highlightColor)
            status.applyColors(status.overlayView, accentColor, accentColor)
        } else {
            actionButton.setText(context.getString(R.string.cta_detail_see_details))
            actionButton.setTextColor(defaultColor)
            status.applyColors(status.overlayView, defaultColor, defaultColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.getContext()).inflate(2131558657, parent, false)

        // reports the first required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing {
            val resourceName = view.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // The Barrier and the Guideline are looked up only to require that they exist; neither
        // goes into the binding.
        ViewBindings.findChildViewById<Barrier>(view, 2131361896) ?: missingView(2131361896)
        val baseView = ViewBindings.findChildViewById<BaseView>(view, 2131361959)
            ?: missingView(2131361959)
        val firstView = ViewBindings.findChildViewById<View>(view, 2131362161)
            ?: missingView(2131362161)
        ViewBindings.findChildViewById<Guideline>(view, 2131362348) ?: missingView(2131362348)
        val firstText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362366)
            ?: missingView(2131362366)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val rootLayout = view as ConstraintLayout
        val firstImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362593)
            ?: missingView(2131362593)
        val secondImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362617)
            ?: missingView(2131362617)
        val thirdImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362645)
            ?: missingView(2131362645)
        val fourthImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362665)
            ?: missingView(2131362665)
        val innerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362873)
            ?: missingView(2131362873)
        val secondView = ViewBindings.findChildViewById<View>(view, 2131363096)
            ?: missingView(2131363096)
        val secondText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363378)
            ?: missingView(2131363378)
        val bubbleText = ViewBindings.findChildViewById<BubbleTextView>(view, 2131363397)
            ?: missingView(2131363397)
        val baseText = ViewBindings.findChildViewById<BaseTextView>(view, 2131363516)
            ?: missingView(2131363516)
        val thirdText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363575)
            ?: missingView(2131363575)
        // The arguments are positional, so their order must match ComposerBinding's constructor
        // exactly.
        val binding = ComposerBinding(
            rootLayout, baseView, firstView, firstText,
            firstImage, secondImage, thirdImage, fourthImage, innerLayout, secondView,
            secondText, bubbleText, baseText, thirdText
        )
        return ChallengerViewHolder(binding)
    }

    init {
        items = listTopGifters
        accentColor = ContextCompat.getColor(context, R.color.accent2)
        highlightColor = ContextCompat.getColor(context, R.color.peer_a)
        defaultColor = ContextCompat.getColor(context, R.color.text_tertiary)
    }
}
