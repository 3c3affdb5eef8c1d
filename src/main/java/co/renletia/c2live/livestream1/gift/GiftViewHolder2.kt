/*
 * Binds one page of gift cells in a gift panel and turns taps into actions. The init block wires
 * sixteen cell views to numbered click listeners, and adds press-scaling touch feedback only in
 * the alt icon style. A tap index is resolved against either the adapter's regular or special gift
 * list. Exclusive gifts go to the adapter's exclusive listener, regular gifts pass a coin check
 * before a send request, and special gifts open banner or special panels on the fragment. The
 * adapter, its fragment, BankHelper and the shared gift store hold all the state read here.
 */
package co.renletia.c2live.livestream1.gift

import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import app.databinding.GiftItemBinding
import app.ui.DialogManager as GlobalDialogs
import app.ui.ViewActionRunnable

class GiftViewHolder2(val adapter: GiftPagerAdapter, @JvmField val binding: GiftItemBinding) :
    RecyclerView.ViewHolder(binding.root), View.OnTouchListener {
    /**
     * Binding views are taken in reverse order, so cell5/ivGift1 is the first cell and
     * slot0/layoutGift8 the last; keep this pairing in mind when changing the numbers below.
     */
    init {
        val slot0 = binding.layoutGift8
        val slot1 = binding.ivGift8
        val slot2 = binding.layoutGift7
        val slot3 = binding.ivGift7
        val slot4 = binding.layoutGift6
        val slot5 = binding.ivGift6
        val slot6 = binding.layoutGift5
        val slot7 = binding.ivGift5
        val slot8 = binding.layoutGift4
        val slot9 = binding.ivGift4
        val cell0 = binding.layoutGift3
        val cell1 = binding.ivGift3
        val cell2 = binding.layoutGift2
        val cell3 = binding.ivGift2
        val cell4 = binding.layoutGift1
        val cell5 = binding.ivGift1

        // Across both branches, each GiftSlotClickListener number from 0 to 29 is used exactly
        // once; the default branch also gives two cells GiftSlotSecondaryClickListener 0 and 1.
        if (adapter.isAltIconStyle) {
            // Alt icon layout: each cell gets its own click action plus touch feedback
            cell5.setOnClickListener(GiftSlotClickListener(this, 0))
            cell4.setOnClickListener(GiftSlotClickListener(this, 2))
            cell3.setOnClickListener(GiftSlotClickListener(this, 14))
            cell2.setOnClickListener(GiftSlotClickListener(this, 17))
            cell1.setOnClickListener(GiftSlotClickListener(this, 18))
            cell0.setOnClickListener(GiftSlotClickListener(this, 19))
            slot9.setOnClickListener(GiftSlotClickListener(this, 20))
            slot8.setOnClickListener(GiftSlotClickListener(this, 21))
            slot7.setOnClickListener(GiftSlotClickListener(this, 23))
            slot6.setOnClickListener(GiftSlotClickListener(this, 24))
            slot5.setOnClickListener(GiftSlotClickListener(this, 11))
            slot4.setOnClickListener(GiftSlotClickListener(this, 22))
            slot3.setOnClickListener(GiftSlotClickListener(this, 25))
            slot2.setOnClickListener(GiftSlotClickListener(this, 26))
            slot1.setOnClickListener(GiftSlotClickListener(this, 27))
            slot0.setOnClickListener(GiftSlotClickListener(this, 28))

            // Touch feedback
            cell5.setOnTouchListener(this)
            cell4.setOnTouchListener(this)
            cell3.setOnTouchListener(this)
            cell2.setOnTouchListener(this)
            cell1.setOnTouchListener(this)
            cell0.setOnTouchListener(this)
            slot9.setOnTouchListener(this)
            slot8.setOnTouchListener(this)
            slot7.setOnTouchListener(this)
            slot6.setOnTouchListener(this)
            slot5.setOnTouchListener(this)
            slot4.setOnTouchListener(this)
            slot3.setOnTouchListener(this)
            slot2.setOnTouchListener(this)
            slot1.setOnTouchListener(this)
            slot0.setOnTouchListener(this)
        } else {
            // Default layout: click actions only, no touch feedback
            cell5.setOnClickListener(GiftSlotClickListener(this, 29))
            cell4.setOnClickListener(GiftSlotSecondaryClickListener(this, 0))
            cell3.setOnClickListener(GiftSlotSecondaryClickListener(this, 1))
            cell2.setOnClickListener(GiftSlotClickListener(this, 1))
            cell1.setOnClickListener(GiftSlotClickListener(this, 3))
            cell0.setOnClickListener(GiftSlotClickListener(this, 4))
            slot9.setOnClickListener(GiftSlotClickListener(this, 5))
            slot8.setOnClickListener(GiftSlotClickListener(this, 6))
            slot7.setOnClickListener(GiftSlotClickListener(this, 7))
            slot6.setOnClickListener(GiftSlotClickListener(this, 8))
            slot5.setOnClickListener(GiftSlotClickListener(this, 9))
            slot4.setOnClickListener(GiftSlotClickListener(this, 10))
            slot3.setOnClickListener(GiftSlotClickListener(this, 12))
            slot2.setOnClickListener(GiftSlotClickListener(this, 13))
            slot1.setOnClickListener(GiftSlotClickListener(this, 15))
            slot0.setOnClickListener(GiftSlotClickListener(this, 16))
        }
    }

    /**
     * Only acts for an index inside listGift whose gift is in either exclusive category with an
     * allowed level; it then passes level and category to listenerExclusiveGift, and otherwise
     * does nothing. Both halves of the test call isLevelAllowed on the same level, so the test
     * amounts to (category one or two) and allowed.
     */
    fun sendGiftAt(position: Int) {
        if (position >= 0 && position < adapter.listGift.size) {
            // The cast throws ClassCastException if the list holds anything other than a
            // LiveStreamGift.
            val gift = adapter.listGift[position] as LiveStreamGift
            if ((gift.isExclusiveCategoryOne && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel)) ||
                (gift.isExclusiveCategoryTwo && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel))
            ) {
                adapter.listenerExclusiveGift.onSelected(gift.exclusiveLevel, gift.exclusiveCategory)
            }
        }
    }

    /**
     * Acts only in the alt icon style. The int argument is an index: it is used against listGift
     * in the gift view type and against specialGiftList in the special view type. Any other view
     * type, or an out-of-range index, does nothing.
     */
    fun onGiftItemTap(gift: Int) {
        if (adapter.isAltIconStyle) {
            if (adapter.viewType == adapter.giftViewType) {
                if (gift >= 0 && gift < adapter.listGift.size) {
                    // Gift Panel
                    val gift = adapter.listGift[gift] as LiveStreamGift
                    // Exclusive gifts stop here and never reach the coin check or the send
                    // request.
                    if ((gift.isExclusiveCategoryOne && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel)) ||
                        (gift.isExclusiveCategoryTwo && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel))
                    ) {
                        adapter.listenerExclusiveGift.onSelected(gift.exclusiveLevel, gift.exclusiveCategory)
                        return
                    }

                    // Not enough coins: show the price or open the purchase panel
                    val amount = gift.coins
                    // Gifts costing under 1 coin skip the balance check entirely.
                    if (amount >= 1) {
                        val b: Int = BankHelper.helper.coins
                        // Worked case: a balance of 50 against a price of 100 gives 50 - 100 < 0,
                        // so the send is blocked; a balance of 0 or less blocks any priced gift,
                        // while a balance equal to the price passes.
                        if (b <= 0 || b - amount < 0) {
                            // While BankHelper is still loading, the price is shown and nothing
                            // else happens; once loading has finished, the price is hidden and the
                            // gift panel is slid open.
                            val flag = BankHelper.loading
                            adapter.fragment.setPriceVisible(flag)
                            if (flag) {
                                return
                            }
                            adapter.fragment.slideGiftPanel(true)
                            return
                        }
                    }
                    // The channel name is read from the fragment's stream info, while the
                    // recipient id and display name come from the gift store's current stream;
                    // these are two separate sources.
                    val streamId = adapter.fragment.getStreamInfo().host.channelName
                    val user = LiveStreamBaseFragment.getGiftStore().currentStream.host.user
                    val channel = user.userId
                    val who = user.displayName
                    // A blank recipient id selects value 1, an empty name and flag 0.0; otherwise
                    // the code uses value 3, the color string and 0.13.
                    val value = if (channel.isBlank()) 1 else 3
                    // Masking with 0xFFFFFF drops the alpha byte, so an ARGB int 0xFF123456
                    // formats as "#123456". Any exception, including a null context failing the
                    // !!, gives an empty string.
                    val color = try {
                        String.format(
                            "#%06X",
                            ContextCompat.getColor(adapter.fragment.context!!, R.color.purple_500) and 0xFFFFFF
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    val name = if (channel.isBlank()) "" else color
                    val flag = if (channel.isBlank()) {
                        0.0f
                    } else {
                        0.13f
                    }
                    // The store is prepared and the dismiss callback runs before the request is
                    // issued, so the panel closes without waiting for the server. SendGiftCallback
                    // receives the gift, recipient id, display name, color string and flag to
                    // handle the result.
                    LiveStreamBaseFragment.getGiftStore().prepareGiftSend()
                    adapter.fragment.dismissCallback?.onDismiss()
                    ApiRequest(adapter.fragment.context).sendGift(
                        streamId, channel, gift.id, value,
                        SendGiftCallback(adapter.fragment, gift, channel, who, name, flag)
                    )
                    return
                }
            } else if (adapter.viewType == adapter.specialViewType && gift >= 0) {
                // Special Panel
                val special = adapter.specialGiftList
                val f = adapter.fragment
                // Negative indices were already excluded by the else-if, so only the upper bound
                // is checked here.
                if (gift < special.size) {
                    val gift = special[gift] as LiveStreamSpecialGift
                    // As in the regular panel, exclusive special gifts go to the exclusive
                    // listener and end the tap.
                    if ((gift.isExclusiveCategoryOne && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel)) ||
                        (gift.isExclusiveCategoryTwo && GiftPagerAdapter.isLevelAllowed(gift.exclusiveLevel))
                    ) {
                        adapter.listenerExclusiveGift.onSelected(gift.exclusiveLevel, gift.exclusiveCategory)
                        return
                    }

                    // Select special gift
                    if (LiveStreamGiftStore.isSpecialGift(gift)) {
                        // A negative specialGiftVersion on the stream info skips selection and
                        // shows the update message instead.
                        if (f.getStreamInfo().specialGiftVersion >= 0) {
                            val sendItems = gift.id
                            // The gift is looked up again by id in the store. pendingSpecialGift
                            // is overwritten even when the lookup returns null, and a null result
                            // ends the tap with no panel change.
                            val specialGift: LiveStreamSpecialGift? =
                                LiveStreamBaseFragment.getGiftStore().findSpecialGiftById(sendItems)
                            f.pendingSpecialGift = specialGift
                            if (specialGift != null) {
                                val counts = BankHelper.helper
                                val hasCoins: Boolean
                                // hasCoins is true when the owned count for the matching kind is
                                // below 1; for example, a loveBomb100kCount() of 0 gives true. The
                                // kind checks run in order, and a gift of none of the six kinds
                                // yields false.
                                hasCoins = if (LiveStreamGiftStore.isLoveBomb100k(
                                        specialGift
                                    )
                                ) counts.loveBomb100kCount() < 1
                                else if (LiveStreamGiftStore.isLoveBomb500k(
                                        specialGift
                                    )
                                ) counts.loveBomb500kCount() < 1
                                else if (LiveStreamGiftStore.isLoveBomb1m(
                                        specialGift
                                    )
                                ) counts.loveBomb1mCount() < 1
                                else if (LiveStreamGiftStore.isMultiplier2x(
                                        specialGift
                                    )
                                ) counts.multiplier2xCount() < 1
                                else if (LiveStreamGiftStore.isMultiplier5x(
                                        specialGift
                                    )
                                ) counts.multiplier5xCount() < 1
                                else LiveStreamGiftStore.isSpotlightGift(specialGift) && counts.spotlightCount() < 1
                                // A true value slides in the banner panels and a false value the
                                // special panels; showingCoins keeps the same value on the
                                // fragment.
                                if (LiveStreamGiftStore.isSpecialGift(specialGift)) {
                                    f.showingCoins = hasCoins
                                    if (hasCoins) {
                                        f.slideBannerPanels(true)
                                    } else {
                                        f.slideSpecialPanels(true)
                                    }
                                }
                            }
                        } else {
                            // The shared dialog manager is created lazily on first use; the same
                            // pattern recurs in the host listeners.
                            if (GlobalDialogs.instance == null) {
                                GlobalDialogs.instance = GlobalDialogs()
                            }
                            GlobalDialogs.instance!!.showMessage(
                                adapter.context,
                                "Oops! Tell this streamer to update their app so you can send them a Love Bomb!"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales a pressed cell to 1.2 and back over 100 ms, only in the alt icon style. Returning
     * true for ACTION_UP keeps the view's own onTouchEvent from receiving the release, so the
     * standard click-on-release is not triggered by it. DOWN and CANCEL return false and still
     * reach the view.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && event != null && adapter.isAltIconStyle) {
            when (event.action) {
                MotionEvent.ACTION_DOWN ->                     // Scale up the view
                    v.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(100)
                        .start()

                MotionEvent.ACTION_UP -> {                     // Scale back to original size
                    // The end action runs only after the scale-down finishes, with argument 2 and
                    // the touched view.
                    v.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .withEndAction(ViewActionRunnable(2, v))
                        .start()
                    // Only the release is reported as handled
                    return true
                }

                MotionEvent.ACTION_CANCEL ->                     // Reset scale if touch is canceled
                    v.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start()

                else -> {}
            }
        }

        // Return false to indicate that the event was not handled
        return false
    }
}
