/*
 * Pages gifts in a RecyclerView, eight per page, showing either the ordinary gift list or the
 * special gift list as chosen by the shared viewType field. getItemCount, getItemViewType and
 * onBindViewHolder all read viewType, so switchPage changes it and then calls notifyDataSetChanged
 * to rebuild every page. Each bound page clears all eight slots, then fills them from the chosen
 * list starting at page index times eight: bindGift fills ordinary gifts and bindSpecialGift fills
 * special ones. A PagerSnapHelper is attached when the adapter joins a RecyclerView and released
 * when it leaves, so scrolling settles on whole pages.
 */
package co.renletia.c2live.livestream1.gift

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.DotIndicatorView
import app.databinding.GiftItemBinding
import app.image.ImageLoader
import session.ProfileStore
import app.callbacks.MiscUtils

/**
 * initialPage is the page both lists scroll to when switchPage returns to ordinary gifts.
 * liveStreamInfo is a plain constructor parameter and, unlike the others, is not kept as a
 * property.
 */
class GiftPagerAdapter(
    val context: Context,
    val fragment: LiveStreamGiftFragment,
    val listGift: ArrayList<LiveStreamGift>,
    val listSpecialGift: ArrayList<LiveStreamSpecialGift>,
    liveStreamInfo: LiveStreamInfo,
    val isAltIconStyle: Boolean,
    val dotIndicatorView: DotIndicatorView?,
    val dotRecyclerView: RecyclerView,
    var initialPage: Int,
    val onGiftPositionChangedListener: GiftPositionListener,
    val listenerExclusiveGift: ListenerExclusiveGift,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and null before that, so the scroll in switchPage is skipped
     * while the adapter is unattached.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Created once in init from the constructor context and reused by onCreateViewHolder for every
     * page.
     */
    val inflater: LayoutInflater
    /**
     * Starts at -1, and switchPage resets it to 0 when special gifts are shown.
     */
    var selectedPage = -1

    /**
     * View type codes. getItemViewType returns the current one for every position, so all pages
     * share one type at a time.
     */
    val typeGift = 1
    val typeSpecialGift = 2
    /** Same as [typeGift]. */
    val giftViewType: Int get() = typeGift
    /** Same as [typeSpecialGift]. */
    val specialViewType: Int get() = typeSpecialGift
    /** Same list as [listSpecialGift]. */
    val specialGiftList: ArrayList<LiveStreamSpecialGift> get() = listSpecialGift
    /**
     * The single list type in effect for the whole adapter. It may only change together with a
     * notifyDataSetChanged call, as in switchPage, because the page count and the item type both
     * depend on it.
     */
    var viewType: Int = typeGift
    var isGiftPageShown: Boolean = true
    /**
     * Set when switchPage shows special gifts and cleared when it returns to ordinary gifts.
     */
    var isPageHidden: Boolean = false

    /**
     * Makes a fling stop on a whole page of eight slots rather than between pages.
     */
    val snapHelper = PagerSnapHelper()

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Ignores position because every page shows the same list type.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Type values other than typeGift and typeSpecialGift are ignored. Returning to ordinary gifts
     * shows the page dots only when there is more than one page, then scrolls both the pages and
     * the dots to initialPage. Showing special gifts hides the dot indicator and sets selectedPage
     * to 0.
     */
    fun switchPage(type: Int) {
        if (type == typeGift || type == typeSpecialGift) {
            if (isGiftPageShown || viewType != type) {
                viewType = type
                if (viewType == typeGift) {
                    isGiftPageShown = true
                    // Read after viewType is set, so it counts pages of the ordinary gift list.
                    // For example, 17 gifts give 3 pages and the dots become visible, while 8
                    // gifts give 1 page and the dots are hidden.
                    val recyclerPageCount: Int = itemCount
                    if (recyclerPageCount > 1) {
                        dotRecyclerView.visibility = View.VISIBLE
                    } else {
                        dotRecyclerView.visibility = View.INVISIBLE
                    }
                    recyclerView?.scrollToPosition(initialPage)
                    dotRecyclerView.smoothScrollToPosition(initialPage)
                    isPageHidden = false
                } else {
                    selectedPage = 0
                    dotIndicatorView?.visibility = View.INVISIBLE
                    isPageHidden = true
                }
                // Needed because both the item count and the item view type depend on viewType,
                // which has just changed.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Divides the list size by eight and rounds up. For example, 16 gifts give 2 pages, 17 give 3
     * and an empty list gives 0 pages.
     */
    override fun getItemCount(): Int {
        if (viewType == typeGift) {
            val times = listGift.size / 8
            if (listGift.size % 8 == 0) {
                return times
            } else {
                return times + 1
            }
        } else if (viewType == typeSpecialGift) {
            val times = listSpecialGift.size / 8
            if (listSpecialGift.size % 8 == 0) {
                return times
            } else {
                return times + 1
            }
        }
        return 0
    }

    /**
     * Keeps the RecyclerView for later scrolls in switchPage, attaches page snapping and adds a
     * scroll listener that is handed this adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(GiftScrollListener4(this))
    }

    /**
     * Releases the snap helper from the RecyclerView it was attached to.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        snapHelper.attachToRecyclerView(null)
    }

    /**
     * Binds one page of eight slots. All slots are cleared first because holders are reused.
     * Without that, a holder that showed a full page and is rebound to a last page with three
     * gifts would keep five stale images and names.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GiftViewHolder2
        val item: GiftItemBinding
        // Binding with position -1 returns before any view is touched.
        if (position == -1) {
            return
        } else {
            item = viewHolder.binding
        }

        val ivGift1 = item.ivGift1
        val ivGift2 = item.ivGift2
        val ivGift3 = item.ivGift3
        val ivGift4 = item.ivGift4
        val ivGift5 = item.ivGift5
        val ivGift6 = item.ivGift6
        val ivGift7 = item.ivGift7
        val ivGift8 = item.ivGift8

        val ivGiftCoin1 = item.ivGiftCoin1
        val ivGiftCoin2 = item.ivGiftCoin2
        val ivGiftCoin3 = item.ivGiftCoin3
        val ivGiftCoin4 = item.ivGiftCoin4
        val ivGiftCoin5 = item.ivGiftCoin5
        val ivGiftCoin6 = item.ivGiftCoin6
        val ivGiftCoin7 = item.ivGiftCoin7
        val ivGiftCoin8 = item.ivGiftCoin8

        val ivGiftVip1 = item.ivGiftVip1
        val ivGiftVip2 = item.ivGiftVip2
        val ivGiftVip3 = item.ivGiftVip3
        val ivGiftVip4 = item.ivGiftVip4
        val ivGiftVip5 = item.ivGiftVip5
        val ivGiftVip6 = item.ivGiftVip6
        val ivGiftVip7 = item.ivGiftVip7
        val ivGiftVip8 = item.ivGiftVip8

        val tvGiftName1 = item.tvGiftName1
        val tvGiftName2 = item.tvGiftName2
        val tvGiftName3 = item.tvGiftName3
        val tvGiftName4 = item.tvGiftName4
        val tvGiftName5 = item.tvGiftName5
        val tvGiftName6 = item.tvGiftName6
        val tvGiftName7 = item.tvGiftName7
        val tvGiftName8 = item.tvGiftName8

        val tvGiftCounter1 = item.itemCounter1
        val tvGiftCounter2 = item.itemCounter2
        val tvGiftCounter3 = item.itemCounter3
        val tvGiftCounter4 = item.itemCounter4
        val tvGiftCounter5 = item.itemCounter5
        val tvGiftCounter6 = item.itemCounter6
        val tvGiftCounter7 = item.itemCounter7
        val tvGiftCounter8 = item.itemCounter8

        // Resets every slot: the gift image and the VIP badge image are cleared, the coin icon is
        // hidden but keeps its space, the name is emptied, and the VIP badge is removed from the
        // layout.
        ivGift1.setImageDrawable(null)
        ivGiftCoin1.visibility = View.INVISIBLE
        tvGiftName1.text = ""
        ivGiftVip1.setImageDrawable(null)
        ivGiftVip1.visibility = View.GONE

        ivGift2.setImageDrawable(null)
        ivGiftCoin2.visibility = View.INVISIBLE
        tvGiftName2.text = ""
        ivGiftVip2.setImageDrawable(null)
        ivGiftVip2.visibility = View.GONE

        ivGift3.setImageDrawable(null)
        ivGiftCoin3.visibility = View.INVISIBLE
        tvGiftName3.text = ""
        ivGiftVip3.setImageDrawable(null)
        ivGiftVip3.visibility = View.GONE

        ivGift4.setImageDrawable(null)
        ivGiftCoin4.visibility = View.INVISIBLE
        tvGiftName4.text = ""
        ivGiftVip4.setImageDrawable(null)
        ivGiftVip4.visibility = View.GONE

        ivGift5.setImageDrawable(null)
        ivGiftCoin5.visibility = View.INVISIBLE
        tvGiftName5.text = ""
        ivGiftVip5.setImageDrawable(null)
        ivGiftVip5.visibility = View.GONE

        ivGift6.setImageDrawable(null)
        ivGiftCoin6.visibility = View.INVISIBLE
        tvGiftName6.text = ""
        ivGiftVip6.setImageDrawable(null)
        ivGiftVip6.visibility = View.GONE

        ivGift7.setImageDrawable(null)
        ivGiftCoin7.visibility = View.INVISIBLE
        tvGiftName7.text = ""
        ivGiftVip7.setImageDrawable(null)
        ivGiftVip7.visibility = View.GONE

        ivGift8.setImageDrawable(null)
        ivGiftCoin8.visibility = View.INVISIBLE
        tvGiftName8.text = ""
        ivGiftVip8.setImageDrawable(null)
        ivGiftVip8.visibility = View.GONE

        // The holder's type equals viewType here, since getItemViewType returns viewType for every
        // position.
        if (viewHolder.getItemViewType() == typeGift) {
            // isAltIconStyle picks which of two drawables every coin icon shows on ordinary gift
            // pages.
            if (!isAltIconStyle) {
                ivGiftCoin1.setImageResource(2131231297)
                ivGiftCoin2.setImageResource(2131231297)
                ivGiftCoin3.setImageResource(2131231297)
                ivGiftCoin4.setImageResource(2131231297)
                ivGiftCoin5.setImageResource(2131231297)
                ivGiftCoin6.setImageResource(2131231297)
                ivGiftCoin7.setImageResource(2131231297)
                ivGiftCoin8.setImageResource(2131231297)
            } else {
                ivGiftCoin1.setImageResource(2131231376)
                ivGiftCoin2.setImageResource(2131231376)
                ivGiftCoin3.setImageResource(2131231376)
                ivGiftCoin4.setImageResource(2131231376)
                ivGiftCoin5.setImageResource(2131231376)
                ivGiftCoin6.setImageResource(2131231376)
                ivGiftCoin7.setImageResource(2131231376)
                ivGiftCoin8.setImageResource(2131231376)
            }
            // Slot i shows list index page * 8 + i, so page 2, slot 3 shows index 19. The loop
            // stops at the first index past the end of the list, which leaves the remaining slots
            // of a last partial page cleared.
            var i: Int = 0
            while (i < 8) {
                // The page index comes from getBindingAdapterPosition rather than the position
                // argument.
                if (viewHolder.getBindingAdapterPosition() * 8 + i >= listGift.size) {
                    break
                }

                val position = viewHolder.getBindingAdapterPosition() * 8 + i
                val gift = listGift[position]
                when (i) {
                    0 -> bindGift(gift, ivGift1, ivGiftCoin1, tvGiftName1, ivGiftVip1)
                    1 -> bindGift(gift, ivGift2, ivGiftCoin2, tvGiftName2, ivGiftVip2)
                    2 -> bindGift(gift, ivGift3, ivGiftCoin3, tvGiftName3, ivGiftVip3)
                    3 -> bindGift(gift, ivGift4, ivGiftCoin4, tvGiftName4, ivGiftVip4)
                    4 -> bindGift(gift, ivGift5, ivGiftCoin5, tvGiftName5, ivGiftVip5)
                    5 -> bindGift(gift, ivGift6, ivGiftCoin6, tvGiftName6, ivGiftVip6)
                    6 -> bindGift(gift, ivGift7, ivGiftCoin7, tvGiftName7, ivGiftVip7)
                    7 -> bindGift(gift, ivGift8, ivGiftCoin8, tvGiftName8, ivGiftVip8)
                }

                i++
            }
        } else {
            // Counters start hidden on special pages. bindSpecialGift shows one only when the user
            // holds a positive count of the matching item.
            tvGiftCounter1.visibility = View.INVISIBLE
            tvGiftCounter2.visibility = View.INVISIBLE
            tvGiftCounter3.visibility = View.INVISIBLE
            tvGiftCounter4.visibility = View.INVISIBLE
            tvGiftCounter5.visibility = View.INVISIBLE
            tvGiftCounter6.visibility = View.INVISIBLE
            tvGiftCounter7.visibility = View.INVISIBLE
            tvGiftCounter8.visibility = View.INVISIBLE

            var i: Int = 0
            while (i < 8) {
                // Uses the same page * 8 + i indexing as ordinary gifts, but bounded by the
                // special gift list size.
                if (viewHolder.getBindingAdapterPosition() * 8 + i >= listSpecialGift.size) {
                    break
                }

                val position = viewHolder.getBindingAdapterPosition() * 8 + i
                val gift = listSpecialGift[position]
                when (i) {
                    0 -> bindSpecialGift(
                        ivGift1, ivGiftCoin1, tvGiftName1, tvGiftCounter1, gift
                    )

                    1 -> bindSpecialGift(
                        ivGift2, ivGiftCoin2, tvGiftName2, tvGiftCounter2, gift
                    )

                    2 -> bindSpecialGift(
                        ivGift3, ivGiftCoin3, tvGiftName3, tvGiftCounter3, gift
                    )

                    3 -> bindSpecialGift(
                        ivGift4, ivGiftCoin4, tvGiftName4, tvGiftCounter4, gift
                    )

                    4 -> bindSpecialGift(
                        ivGift5, ivGiftCoin5, tvGiftName5, tvGiftCounter5, gift
                    )

                    5 -> bindSpecialGift(
                        ivGift6, ivGiftCoin6, tvGiftName6, tvGiftCounter6, gift
                    )

                    6 -> bindSpecialGift(
                        ivGift7, ivGiftCoin7, tvGiftName7, tvGiftCounter7, gift
                    )

                    7 -> bindSpecialGift(
                        ivGift8, ivGiftCoin8, tvGiftName8, tvGiftCounter8, gift
                    )
                }

                i++
            }
        }
    }

    /**
     * Produces one of three slot looks. A category-one exclusive gift whose level the user has not
     * reached shows its exclusive name image, no coin and the text "Level N". A category-two gift
     * passing isLevelAllowed shows the exclusive name image with a level badge. Any other gift,
     * including a category-one gift the user has reached, shows its thumbnail, the coin icon and
     * its coin text.
     */
    fun bindGift(gift: LiveStreamGift, ivGift: AppCompatImageView, ivGiftCoin: AppCompatImageView, tvGiftName: AppCompatTextView, ivExclusive: AppCompatImageView) {
        if (gift.isExclusiveCategoryOne() && isLevelLocked(gift.exclusiveLevel)) {
            ImageLoader.loadPlaceholderImage(context, ivGift, gift.exclusiveName)
            ivGiftCoin.visibility = View.GONE
            tvGiftName.text = "Level " + gift.exclusiveLevel
        } else if (gift.isExclusiveCategoryTwo() && isLevelAllowed(gift.exclusiveLevel)) {
            ImageLoader.loadPlaceholderImage(context, ivGift, gift.exclusiveName)
            ivGiftCoin.visibility = View.GONE
            ivExclusive.visibility = View.VISIBLE
            // Levels 1 to 5 each map to their own drawable. Any other level leaves drawableRes at
            // 0, which is passed to setImageResource as is.
            var drawableRes: Int = 0
            when (gift.exclusiveLevel) {
                5 -> drawableRes = 2131230941
                4 -> drawableRes = 2131230958
                3 -> drawableRes = 2131230953
                2 -> drawableRes = 2131230935
                1 -> drawableRes = 2131230946
            }
            ivExclusive.setImageResource(drawableRes)
        } else {
            ImageLoader.loadPlaceholderImage(
                context, ivGift, gift.resolvedThumbnail
            )
            ivGiftCoin.visibility = View.VISIBLE
            tvGiftName.text = gift.coinsText
        }
    }

    /**
     * Shows the thumbnail and name with no coin icon. It then reads six item counts from
     * BankHelper and shows a counter only for the first kind the gift matches that has a count
     * above zero. A zero count, or a gift matching none of the checks, leaves the counter hidden
     * as set in onBindViewHolder.
     */
    fun bindSpecialGift(ivGift: AppCompatImageView, ivGiftCoin: AppCompatImageView, tvGiftName: AppCompatTextView, tvGiftCounter: AppCompatTextView, gift: LiveStreamSpecialGift) {
        ImageLoader.loadPlaceholderImage(
            context, ivGift, gift.resolvedThumbnail
        )
        ivGiftCoin.visibility = View.GONE

        tvGiftName.text = gift.name
        val bankHelper = BankHelper.helper
        // All six counts are read on every call, even though at most one is shown.
        val lb100kCounter: Int = bankHelper.getLoveBomb100kCount()
        val lb500kCounter: Int = bankHelper.getLoveBomb500kCount()
        val lb1mCounter: Int = bankHelper.getLoveBomb1mCount()
        val multiplier2xCounter: Int = bankHelper.getMultiplier2xCount()
        val multiplier5xCounter: Int = bankHelper.getMultiplier5xCount()
        val spotlightCounter: Int = bankHelper.getSpotlightCount()
        val userSession = UserSession.getInstance()
        val session = userSession.session
        // The checks run in this order and stop at the first match with a positive count.
        if (LiveStreamGiftStore.isLoveBomb100k(gift) && lb100kCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(lb100kCounter)
        } else if (LiveStreamGiftStore.isLoveBomb500k(gift) && lb500kCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(lb500kCounter)
        } else if (LiveStreamGiftStore.isLoveBomb1m(gift) && lb1mCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(lb1mCounter)
        } else if (LiveStreamGiftStore.isMultiplier2x(gift) && multiplier2xCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(multiplier2xCounter)
        } else if (LiveStreamGiftStore.isMultiplier5x(gift) && multiplier5xCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(multiplier5xCounter)
        } else if (LiveStreamGiftStore.isSpotlightGift(gift) && spotlightCounter > 0) {
            tvGiftCounter.visibility = View.VISIBLE
            tvGiftCounter.text = buildCountText(spotlightCounter)
        }
    }

    /**
     * Every page inflates the same item layout whatever the view type, and the holder is given
     * this adapter and the binding.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val itemBinding = GiftItemBinding.inflate(inflater, viewGroup)
        val viewHolder = GiftViewHolder2(this, itemBinding)
        return viewHolder
    }

    companion object {
        @JvmStatic
        fun buildCountText(count: Int): SpannableStringBuilder {
            val textCount = MiscUtils.concatIntString(count, "x")
            val sb = SpannableStringBuilder(textCount)
            val size = sb.length
            val firstSize = 1
            val firstFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            sb.setSpan(AbsoluteSizeSpan(8, true), 0, firstSize, firstFlag)
            sb.setSpan(StyleSpan(Typeface.NORMAL), 0, firstSize, firstFlag)
            sb.setSpan(StyleSpan(Typeface.BOLD), firstSize, size, firstFlag)
            sb.setSpan(AbsoluteSizeSpan(10, true), firstSize, size, firstFlag)
            return sb
        }

        @JvmStatic
        fun isLevelAllowed(levelRequired: Int): Boolean {
            if (levelRequired != 0) {
                val initialLevel = ProfileStore.instance.vipLevel
                if (initialLevel < 1) {
                    if (levelRequired >= 1) {
                        return true
                    }

                    return false
                }

                if (initialLevel <= levelRequired) {
                    return false
                }

                return true
            }

            return false
        }

        @JvmStatic
        fun isLevelLocked(levelRequired: Int): Boolean {
            val rank = ProfileStore.instance.level
            return rank < levelRequired
        }
    }

}
