/*
 * Shows the flat gift list as swipeable pages of eight gifts, so each adapter item is a page and
 * not a single gift. A PagerSnapHelper snaps the list to whole pages. GiftScrollListener2 reads
 * the snapped page back through the shared snapHelper, stores it in selectedPosition and
 * currentPage, and moves the dot list to match. Each page is bound by clearing all eight slots and
 * then filling them from gifts. GiftViewHolder handles taps and applies the same lock rules as
 * bindGift. Locks compare a gift's exclusiveLevel against the user's level or vipLevel in
 * ProfileStore.
 */
package co.renletia.c2live.livestream1.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import session.ProfileStore
import app.databinding.GiftItemBinding
import app.image.ImageLoader
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.model.LiveStreamGift

class GiftAdapter2(
    val context: Context,
    val fragment: LiveStreamGiftFragment2,
    listGift: ArrayList<LiveStreamGift>,
    val dotRecyclerView: RecyclerView,
    var initialPosition: Int,
    val onPositionChangedListener: GiftListener,
    val exclusiveGiftListener: GiftListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Page p shows gifts at indexes p*8 through p*8+7; the last page may be partly filled.
     */
    var gifts: List<LiveStreamGift> = listGift
    val inflater : LayoutInflater = LayoutInflater.from(context)
    /**
     * Shared with GiftScrollListener2, which calls findSnapView on it to learn the current page.
     * It is attached in onAttachedToRecyclerView and detached in onDetachedFromRecyclerView.
     */
    val snapHelper : PagerSnapHelper = PagerSnapHelper()
    /**
     * Written by the scroll listener each time scrolling comes to rest, and used to move
     * dotRecyclerView.
     */
    var currentPage : Int = 0
    var recyclerView : RecyclerView? = null
    /**
     * Stays -1 until the first idle scroll state. After that it holds the snapped page, or 0 when
     * no snap view was found.
     */
    var selectedPosition : Int = -1
    /** The page dots under the gift pages. */
    val dotsView: RecyclerView get() = dotRecyclerView
    /** The page the list scrolls to when it is attached (same as [initialPosition]). */
    var scrollPosition: Int
        get() = initialPosition
        set(value) {
            initialPosition = value
        }
    /**
     * True during a battle, when stream info reports battle-first or battle-opponent. False when
     * the service or its stream info is null. The value is read again on each bind, when each view
     * holder is created, and on every touch and click.
     */
    val isInteractionBlocked: Boolean
        get() {
            if (fragment.getLiveStreamService()?.streamInfo?.isBattleFirst() == true) {
                return true
            }
            return fragment.getLiveStreamService()?.streamInfo?.isBattleOpponent() == true
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GiftItemBinding.inflate(inflater, parent)

        return GiftViewHolder(this, binding)
    }

    override fun getItemViewType(position: Int): Int {
        // Every page uses the same layout, so any recycled holder can show any page.
        return 1
    }

    /**
     * Ceiling division by eight. For 17 gifts, 17 % 8 = 1, so 17 / 8 + 1 = 3 pages; 16 gifts give
     * exactly 2, and an empty list gives 0 pages.
     */
    override fun getItemCount(): Int {
        // eight gifts per page
        if (gifts.size % 8 == 0) {
            return gifts.size / 8
        }
        return gifts.size / 8 + 1
    }

    /**
     * Fills one slot through exactly one of three branches, and the exclusive flag stops any later
     * branch once one has run. Category-one gifts above the user's level show exclusiveName and a
     * "Level N" label. Locked category-two gifts show a VIP badge and leave the name text as
     * onBindViewHolder cleared it. Every other gift shows its thumbnail and coin text. Gift must
     * be non-null, and coinsView and nameView must be non-null in any branch that uses them.
     */
    fun bindGift(gift: LiveStreamGift?, iconView: AppCompatImageView, coinsView: AppCompatImageView?, nameView : AppCompatTextView?, vipView : AppCompatImageView) {
        var exclusive = false

        // For example, a gift with exclusiveLevel 10 seen by a user at level 7 takes this branch.
        if (gift!!.isExclusiveCategoryOne && gift.exclusiveLevel > ProfileStore.instance.level) {
            exclusive = true

            val imageLoader = ImageLoader.roundedSmall
            ImageLoader.loadPlaceholderImage(context, iconView, gift.exclusiveName)

            coinsView!!.visibility = View.GONE
            nameView!!.text = "Level " + gift.exclusiveLevel
        }
        if (!exclusive && gift.isExclusiveCategoryTwo && isGiftLocked(gift.exclusiveLevel)) {
            exclusive = true

            val imageLoader = ImageLoader.roundedSmall
            ImageLoader.loadPlaceholderImage(context, iconView, gift.exclusiveName)

            coinsView!!.visibility = View.GONE
            vipView.visibility = View.VISIBLE

            // Maps required levels 1 to 5 to their badge drawables; any other level passes 0 as
            // the resource id.
            val icon = when (gift.exclusiveLevel) {
                1 -> R.drawable.ic_vip
                2 -> R.drawable.ic_hero
                3 -> R.drawable.ic_arch
                4 -> R.drawable.ic_warrior
                5 -> R.drawable.ic_king
                else -> 0
            }
            vipView.setImageResource(icon)
        }
        // The default path for gifts that neither lock rule caught.
        if (!exclusive) {
            val imageLoader = ImageLoader.roundedSmall
            ImageLoader.loadPlaceholderImage(context, iconView, gift.resolvedThumbnail)

            coinsView!!.visibility = View.VISIBLE
            nameView!!.text = gift.coinsText
        }
    }

    /**
     * Holders are recycled and the last page can have fewer than eight gifts. So all eight slots
     * are first blanked and coin views hidden, and the loop then fills only the slots that have a
     * gift.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as GiftViewHolder).binding
        if (position != -1) {
            binding.ivGift1.setImageDrawable(null)
            binding.ivGiftCoin1.visibility = View.INVISIBLE
            binding.tvGiftName1.text = ""
            binding.ivGiftVip1.setImageDrawable(null)
            binding.ivGiftVip1.visibility = View.GONE
            binding.ivGift2.setImageDrawable(null)
            binding.ivGiftCoin2.visibility = View.INVISIBLE
            binding.tvGiftName2.text = ""
            binding.ivGiftVip2.setImageDrawable(null)
            binding.ivGiftVip2.visibility = View.GONE
            binding.ivGift3.setImageDrawable(null)
            binding.ivGiftCoin3.visibility = View.INVISIBLE
            binding.tvGiftName3.text = ""
            binding.ivGiftVip3.setImageDrawable(null)
            binding.ivGiftVip3.visibility = View.GONE
            binding.ivGift4.setImageDrawable(null)
            binding.ivGiftCoin4.visibility = View.INVISIBLE
            binding.tvGiftName4.text = ""
            binding.ivGiftVip4.setImageDrawable(null)
            binding.ivGiftVip4.visibility = View.GONE
            binding.ivGift5.setImageDrawable(null)
            binding.ivGiftCoin5.visibility = View.INVISIBLE
            binding.tvGiftName5.text = ""
            binding.ivGiftVip5.setImageDrawable(null)
            binding.ivGiftVip5.visibility = View.GONE
            binding.ivGift6.setImageDrawable(null)
            binding.ivGiftCoin6.visibility = View.INVISIBLE
            binding.tvGiftName6.text = ""
            binding.ivGiftVip6.setImageDrawable(null)
            binding.ivGiftVip6.visibility = View.GONE
            binding.ivGift7.setImageDrawable(null)
            binding.ivGiftCoin7.visibility = View.INVISIBLE
            binding.tvGiftName7.text = ""
            binding.ivGiftVip7.setImageDrawable(null)
            binding.ivGiftVip7.visibility = View.GONE
            binding.ivGift8.setImageDrawable(null)
            binding.ivGiftCoin8.visibility = View.INVISIBLE
            binding.tvGiftName8.text = ""
            binding.ivGiftVip8.setImageDrawable(null)
            binding.ivGiftVip8.visibility = View.GONE

            // The coin background depends on the blocked state at bind time, so a change in battle
            // state shows only after pages are rebound.
            if (isInteractionBlocked) {
                binding.ivGiftCoin1.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin2.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin3.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin4.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin5.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin6.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin7.setImageResource(R.drawable.background_gift_item_inactive)
                binding.ivGiftCoin8.setImageResource(R.drawable.background_gift_item_inactive)
            } else {
                binding.ivGiftCoin1.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin2.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin3.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin4.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin5.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin6.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin7.setImageResource(R.drawable.background_gift_item_active)
                binding.ivGiftCoin8.setImageResource(R.drawable.background_gift_item_active)
            }

            // The first gift index of the page comes from bindingAdapterPosition; page 2 starts at
            // gift 16.
            var newPosition = holder.bindingAdapterPosition * 8
            var i = 0

            while (i < 8) {
                // With 19 gifts, page 2 binds indexes 16, 17 and 18, then returns at 19, leaving
                // slots 4 to 8 blank.
                if (newPosition >= gifts.size) {
                    return
                }

                val gift = gifts[newPosition]

                when (i) {
                    0 -> bindGift(gift, binding.ivGift1, binding.ivGiftCoin1, binding.tvGiftName1, binding.ivGiftVip1)
                    1 -> bindGift(gift, binding.ivGift2, binding.ivGiftCoin2, binding.tvGiftName2, binding.ivGiftVip2)
                    2 -> bindGift(gift, binding.ivGift3, binding.ivGiftCoin3, binding.tvGiftName3, binding.ivGiftVip3)
                    3 -> bindGift(gift, binding.ivGift4, binding.ivGiftCoin4, binding.tvGiftName4, binding.ivGiftVip4)
                    4 -> bindGift(gift, binding.ivGift5, binding.ivGiftCoin5, binding.tvGiftName5, binding.ivGiftVip5)
                    5 -> bindGift(gift, binding.ivGift6, binding.ivGiftCoin6, binding.tvGiftName6, binding.ivGiftVip6)
                    6 -> bindGift(gift, binding.ivGift7, binding.ivGiftCoin7, binding.tvGiftName7, binding.ivGiftVip7)
                    7 -> bindGift(gift, binding.ivGift8, binding.ivGiftCoin8, binding.tvGiftName8, binding.ivGiftVip8)
                }
                newPosition++
                i++
            }
        }
    }

    /**
     * Keeps the list and starts page snapping on it. When initialPosition is above 0, it jumps to
     * that page and posts the position callback, so it runs after the current main-thread work.
     * Page 0 gets no callback here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
        snapHelper.attachToRecyclerView(recyclerView)

        if (initialPosition > 0) {
            recyclerView.scrollToPosition(initialPosition)
            recyclerView.post { onPositionChangedListener.onPosition(initialPosition) }
        }

        // This listener keeps currentPage, selectedPosition and the dot list in step with swipes.
        recyclerView.addOnScrollListener(GiftScrollListener2(this))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Passing null detaches the snap helper's listeners from the list.
        snapHelper.attachToRecyclerView(null)
    }

    companion object {
        @JvmStatic
        fun isGiftLocked(reqLevel: Int): Boolean {
            if (reqLevel == 0) {
                return false
            }

            val userLevel = ProfileStore.instance.vipLevel

            return if (userLevel < 1) {
                reqLevel >= 1
            } else {
                userLevel > reqLevel
            }
        }
    }
}
