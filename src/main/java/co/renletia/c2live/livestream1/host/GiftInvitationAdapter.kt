/*
 * Lists battle invitations, or one empty-state row when the list is empty. Each invitation row is
 * inflated from the screen layout and checked for its required views. It is wrapped in an
 * OpponentViewHolder and bound from the invitation's profile: avatar, name, battle type, VIP and
 * stream badges, seen badge and divider. The list passed in is kept by reference, so later changes
 * to it show after the adapter is notified.
 */
package co.renletia.c2live.livestream1.host

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.DetailRunnable
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import app.databinding.LayoutRootBinding
import app.databinding.ScreenBinding
import app.image.ImageLoader

/**
 * Adapter for displaying invitation items, handling both regular items and empty state.
 *
 * @param context The context.
 * @param items The list of [LiveStreamInvitation] objects to display.
 */
class GiftInvitationAdapter(
    val context: Context,
    items: ArrayList<LiveStreamInvitation>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var headerListener: BattleInvitationHandler? = null
    @JvmField var footerListener: BattleInvitationHandler? = null

    /**
     * The constructor's list object itself, not a copy.
     */
    @JvmField val invitations = items
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val itemViewType = 1
    private val emptyViewType = 2

    override fun getItemCount(): Int {
        val size = invitations.size
        // Example: no invitations gives 1, the empty row; four invitations give 4.
        return if (size < 1) 1 else size
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored: either every row is an item or the one row is the empty view.
        return if (invitations.size < 1) emptyViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only invitation rows are bound; the empty row has nothing to fill in.
        if (holder is OpponentViewHolder) {
            val invitation = invitations[position]

            val avatarFactory = ImageLoader.roundedSmall
            val adapter = holder.adapter
            val context = adapter.context

            val bindingRef = holder.binding
            val avatarView = bindingRef.labelView as AppCompatImageView
            val dividerView = bindingRef.footerView as View
            val catBadgeIcon = bindingRef.iconView as AppCompatImageView
            val buttonRef = bindingRef.button as BaseButton
            val firstIcon = bindingRef.firstIcon as AppCompatImageView
            val secondIcon = bindingRef.secondIcon as AppCompatImageView

            ImageLoader.loadRoundedMedium(context, avatarView, invitation.profile.photoUrl)

            val nameView = bindingRef.subtitleView as BaseTextView
            val profile = invitation.profile
            nameView.setText(profile.displayName)

            val battleType = bindingRef.titleView as AppCompatTextView
            battleType.setText(invitation.battleTypeText.trim())

            // Holders are recycled, so visibility is reset on every bind before the rank check may
            // hide the button.
            buttonRef.visibility = View.VISIBLE

            val progressIndicator = bindingRef.thirdIcon as BaseProgressBar
            progressIndicator.setVisibility(View.GONE)
            if (invitation.rank < 0) buttonRef.visibility = View.INVISIBLE // one this host sent: nothing to accept

            // VIP levels 1 to 5 each map to a badge. Any other value clears the image and hides
            // it, so a recycled row keeps no old badge.
            if (profile.vip in 1..5) {
                secondIcon.setVisibility(View.VISIBLE)
                secondIcon.setImageResource(when (profile.vip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
            } else {
                secondIcon.setImageDrawable(null)
                secondIcon.setVisibility(View.GONE)
            }

            val streamType = profile.streamBadge
            // Stream badge codes 1 to 3 map to icons; other values clear and hide the icon, as for
            // VIP.
            if (streamType in 1..3) {
                val iconRes = when (streamType) {
                    3 -> R.drawable.ic_icn_history
                    1 -> R.drawable.ic_online1
                    2 -> R.drawable.ic_triangle
                    else -> 0
                }

                firstIcon.setVisibility(View.VISIBLE)
                firstIcon.setImageResource(iconRes)
            } else {
                firstIcon.setImageDrawable(null)
                firstIcon.setVisibility(View.GONE)
            }

            val session = UserSession.getInstance().session
            val following = session.seenGiftIds

            // The badge shows when the profile's user id is in the session's seenGiftIds.
            if (following.contains(profile.userId)) {
                catBadgeIcon.setVisibility(View.VISIBLE)
            } else {
                catBadgeIcon.setVisibility(View.GONE)
            }

            // Set visible first, then hidden only on the last row. Example: with three
            // invitations, the row at position 2 hides it.
            dividerView.setVisibility(View.VISIBLE)

            if (holder.bindingAdapterPosition == adapter.invitations.size - 1) {
                // Skips the hide while the holder has no adapter position.
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    dividerView.setVisibility(View.INVISIBLE)
                }
            }

            val parentView = buttonRef.parent as View
            // Posted, so it runs after the current layout pass and the parent has been measured.
            parentView.post(DetailRunnable(20, holder, parentView))

            return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are looked up in a fixed order, and the first one missing ends the block.
        if (viewType == itemViewType) {
            val root = inflater.inflate(R.layout.screen, parent, false)
            // Id of the view that was looked up last; reported when it is missing
            var missingId = 2131361937
            run {
                val button = ViewBindings.findChildViewById<BaseButton>(root, 2131361937) ?: return@run
                missingId = 2131362499
                // Some lookups only check that the view is there; the result is not kept.
                ViewBindings.findChildViewById<AppCompatImageView>(root, 2131362499) ?: return@run
                missingId = 2131362593
                val firstImage = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131362593) ?: return@run
                missingId = 2131362612
                val secondImage = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131362612) ?: return@run
                missingId = 2131362645
                val thirdImage = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131362645) ?: return@run
                missingId = 2131362665
                val fourthImage = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131362665) ?: return@run
                missingId = 2131362885
                val progressBar = ViewBindings.findChildViewById<BaseProgressBar>(root, 2131362885) ?: return@run
                missingId = 2131363470
                ViewBindings.findChildViewById<BaseTextView>(root, 2131363470) ?: return@run
                missingId = 2131363553
                val nameText = ViewBindings.findChildViewById<BaseTextView>(root, 2131363553) ?: return@run
                missingId = 2131363561
                ViewBindings.findChildViewById<BaseTextView>(root, 2131363561) ?: return@run
                missingId = 2131363562
                ViewBindings.findChildViewById<BaseTextView>(root, 2131363562) ?: return@run
                missingId = 2131363563
                val messageText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363563) ?: return@run
                missingId = 2131363765
                val backgroundView = ViewBindings.findChildViewById<BaseView>(root, 2131363765) ?: return@run
                missingId = 2131363833
                ViewBindings.findChildViewById<BaseView>(root, 2131363833) ?: return@run
                missingId = 2131363895
                val dividerView = ViewBindings.findChildViewById<View>(root, 2131363895) ?: return@run
                val layout = root as ConstraintLayout
                // the settings page's views of the shared layout (SupportActivity) are not the row's
                for (id in intArrayOf(R.id.header_text, R.id.body_text, R.id.link_share, R.id.state_code, R.id.nicknameInput, R.id.component_name,
                        R.id.background, R.id.message_edit, R.id.title_text, R.id.template_name_input, R.id.card_text)) layout.findViewById<View>(id).visibility = View.GONE
                // Only the kept lookups go into the binding.
                val itemBinding = ScreenBinding(
                    layout, button, firstImage, secondImage, thirdImage, fourthImage,
                    progressBar, nameText, messageText, backgroundView, dividerView
                )
                // Non-local return; the throw below is reached only when a lookup failed.
                return OpponentViewHolder(this, itemBinding)
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
        // Any other view type gets the empty-state layout.
        val emptyView = inflater.inflate(R.layout.layout_root, parent, false)
        var emptyMissingId = 2131363360
        run {
            ViewBindings.findChildViewById<AppCompatTextView>(emptyView, 2131363360) ?: return@run
            emptyMissingId = 2131363377
            ViewBindings.findChildViewById<AppCompatTextView>(emptyView, 2131363377) ?: return@run
            val layout = emptyView as ConstraintLayout
            val emptyBinding = LayoutRootBinding(layout, 2)
            return ListItemViewHolder(layout)
        }
        // Reached only when the empty layout lacks one of its two text views.
        throw NullPointerException("Missing required view with ID: " + emptyView.resources.getResourceName(emptyMissingId))
    }
}
