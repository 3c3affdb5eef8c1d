/*
 * Shows ranked top gifters, one row each with avatar, name, handle, rank, formatted gift count,
 * optional VIP and stream badges, and a follow button. The adapter owns the mutable items list,
 * and onCreateViewHolder gives each holder a lookup into it, so a row tap resolves whatever entry
 * is current at tap time. updateItem swaps in an entry matched by id and rebinds that row. Follow
 * taps report the item and the requested new state through onFollow. The adapter never changes
 * isFollowing itself, so the caller must push the changed item back.
 */
package co.renletia.c2live.features.more.topgifters

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.BubbleTextView
import com.google.android.material.imageview.ShapeableImageView
import app.databinding.TopGifterRowBinding as ItemLayoutBinding
import app.image.ImageLoader

class TopGifterAdapter(
    private val onItemClick: (TopGifterItem) -> Unit,
    private val onFollow: (TopGifterItem, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill and reorder this list directly and must notify the adapter themselves; only
     * updateItem notifies.
     */
    val items = mutableListOf<TopGifterItem>()

    fun updateItem(item: TopGifterItem) {
        // Matching is by id only, so every other field may change. An id that is not in the list
        // is ignored, and if ids repeat, only the first match is replaced.
        val index = items.indexOfFirst { it.id == item.id }
        if (index != -1) {
            items[index] = item
            // A non-empty payload lets the default item animator reuse the same holder instead of
            // cross-fading. Only the two-argument onBindViewHolder is overridden, so the whole row
            // is still rebound.
            notifyItemChanged(index, item)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TopGifterViewHolder
        val item = items[position]
        with(viewHolder.binding) {
            val itemContext = viewHolder.itemView.context
            ImageLoader.loadCircleCropImage(itemContext, indicatorView as ShapeableImageView, item.profileUrl)
            countText.text = item.name
            captionText.text = item.handle
            (infoText as AppCompatTextView).text = item.rank.toString()
            (dividerView as BubbleTextView).text = CommonUtils.formatCount(item.giftCount)

            val vipLevel = item.vipLevel
            // VIP levels 1 to 5 each map to a badge icon; for example, level 3 shows ic_arch,
            // while 0, negative levels and level 6 hide the icon.
            if ((vipLevel in 1..5)) {
                detailText.isVisible = true
                detailText.setImageResource(when (vipLevel) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
            } else {
                // isGone removes the view from layout, so neighbouring views take up its space
                // instead of leaving a gap.
                detailText.isGone = true
            }

            // streamBadgeRes is 0 for any badge code other than 1 to 3, and 0 hides the stream
            // badge.
            if (item.streamBadgeRes != 0) {
                leftImage.isVisible = true
                leftImage.setImageResource(item.streamBadgeRes)
            } else {
                leftImage.isGone = true
            }

            // Thumbnail taps are forwarded to the row root, so they reach the holder's row click
            // handler and onItemClick.
            thumbnailImage.setOnClickListener {
                rootView.performClick()
            }

            // The colours swap with the state: following uses the on-accent body with accent text,
            // and not following uses the reverse. The click listener is replaced on every bind and
            // captures this item, so it always asks onFollow for the opposite of the state being
            // shown.
            bodyView.apply {
                if (item.isFollowing) {
                    timeText.text = context.getString(R.string.following).uppercase()
                    timeText.setTextColor(viewHolder.accentColor)
                    setBodyColor(viewHolder.onAccentColor)
                    setBorderColor(viewHolder.onAccentColor)
                    setOnClickListener {
                        viewHolder.onFollow(item, false)
                    }
                } else {
                    timeText.text = context.getString(R.string.follow).uppercase()
                    timeText.setTextColor(viewHolder.onAccentColor)
                    setBodyColor(viewHolder.accentColor)
                    setBorderColor(viewHolder.accentColor)
                    setOnClickListener {
                        viewHolder.onFollow(item, true)
                    }
                }
            }

            // Refresh the follow button's enlarged touch area after its label changed
            val parentView = thumbnailImage.parent as View
            // post waits until after the next layout pass, when the hit rect reflects the button's
            // new label width; reading it now would give stale bounds.
            parentView.post {
                val bounds = Rect()
                bodyView.getHitRect(bounds)
                // Only the vertical extent grows to the parent's full height, while the left and
                // right edges stay at the button's own. For example, a hit rect of (300, 40, 400,
                // 80) in a 120-pixel-tall parent becomes (300, 0, 400, 120).
                bounds.top = 0
                bounds.bottom = parentView.height
                // A view holds only one touch delegate, so this replaces the one the holder set
                // when it was created.
                parentView.touchDelegate = TouchDelegate(bounds, bodyView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder gets this lookup rather than a fixed item, so a click reads the entry at its
        // adapter position at the moment of the tap.
        val getItem: (Int) -> TopGifterItem = { index -> items[index] }
        val view = LayoutInflater.from(parent.context).inflate(2131558656, parent, false)
        // Bind every child view; the id of the first missing one is reported below
        var missingId = 2131361896
        // The Barrier found here and the Guideline below are only checked for presence and are not
        // passed to the binding.
        if (ViewBindings.findChildViewById<Barrier>(view, 2131361896) != null) {
            missingId = 2131361959
            val followButton = ViewBindings.findChildViewById<BaseView>(view, 2131361959)
            if (followButton != null) {
                missingId = 2131362161
                val accentView = ViewBindings.findChildViewById<View>(view, 2131362161)
                if (accentView != null) {
                    missingId = 2131362348
                    if (ViewBindings.findChildViewById<Guideline>(view, 2131362348) != null) {
                        missingId = 2131362366
                        val followText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362366)
                        if (followText != null) {
                            // The root is cast only after the earlier lookups succeed, so a root
                            // that is not a ConstraintLayout throws ClassCastException instead of
                            // the missing-view error.
                            val rootLayout = view as ConstraintLayout
                            missingId = 2131362617
                            val profileImage = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362617)
                            if (profileImage != null) {
                                missingId = 2131362658
                                val badgeImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362658)
                                if (badgeImage != null) {
                                    missingId = 2131362665
                                    val vipImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362665)
                                    if (vipImage != null) {
                                        missingId = 2131362873
                                        val profileLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362873)
                                        if (profileLayout != null) {
                                            missingId = 2131362940
                                            val separatorView = ViewBindings.findChildViewById<View>(view, 2131362940)
                                            if (separatorView != null) {
                                                missingId = 2131363378
                                                val handleText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363378)
                                                if (handleText != null) {
                                                    missingId = 2131363397
                                                    val giftCountText = ViewBindings.findChildViewById<BubbleTextView>(view, 2131363397)
                                                    if (giftCountText != null) {
                                                        missingId = 2131363516
                                                        val nameText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363516)
                                                        if (nameText != null) {
                                                            missingId = 2131363575
                                                            val rankText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363575)
                                                            if (rankText != null) {
                                                                // These arguments are positional, so their order
                                                                // must follow the binding's constructor. Swapping
                                                                // two views of the same type would still compile but
                                                                // bind the wrong widget.
                                                                val binding = ItemLayoutBinding(
                                                                    rootLayout, followButton, accentView, followText,
                                                                    profileImage, badgeImage, vipImage, profileLayout,
                                                                    separatorView, handleText, giftCountText, nameText,
                                                                    rankText
                                                                )
                                                                return TopGifterViewHolder(binding, onItemClick, onFollow, getItem)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and getResourceName turns missingId
        // into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
