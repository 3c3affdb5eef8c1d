/*
 * Holds one page of eight gift slots for GiftAdapter2. It wires each slot's icon and layout to a
 * click handler and a press animation. A click ends in onGiftClicked, which takes an index into
 * the adapter's flat gift list. That method checks the lock rules and then the coin balance, runs
 * the fragment's optional purchaseState hook and sends the gift through ApiRequest. The blocked
 * state from isInteractionBlocked is read again at every step, so a battle that starts later still
 * stops touches and sends.
 */
package co.renletia.c2live.livestream1.gift

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.callback.SwitchCallback
import session.ProfileStore
import app.databinding.GiftItemBinding
import app.ui.ViewActionRunnable
import co.renletia.c2live.purchases.BankHelper

@SuppressLint("ClickableViewAccessibility")
class GiftViewHolder(
    val adapter: GiftAdapter2,
    @JvmField val binding: GiftItemBinding
) : RecyclerView.ViewHolder(binding.root), View.OnTouchListener {
    /**
     * Listeners are attached once, when the holder is created. A holder created while interaction
     * is blocked never gets them, even after the block ends.
     */
    init {
        val people = adapter.isInteractionBlocked

        if (!people) {
            // Each of the sixteen views gets its own GiftItemClickListener code. The codes do not
            // follow slot order, and GiftItemClickListener decides what each code does.
            binding.ivGift1.setOnClickListener(GiftItemClickListener(this, 0))
            binding.layoutGift1.setOnClickListener(GiftItemClickListener(this, 13))
            binding.ivGift2.setOnClickListener(GiftItemClickListener(this, 14))
            binding.layoutGift2.setOnClickListener(GiftItemClickListener(this, 15))
            binding.ivGift3.setOnClickListener(GiftItemClickListener(this, 1))
            binding.layoutGift3.setOnClickListener(GiftItemClickListener(this, 2))
            binding.ivGift4.setOnClickListener(GiftItemClickListener(this, 3))
            binding.layoutGift4.setOnClickListener(GiftItemClickListener(this, 4))
            binding.ivGift5.setOnClickListener(GiftItemClickListener(this, 5))
            binding.layoutGift5.setOnClickListener(GiftItemClickListener(this, 6))
            binding.ivGift6.setOnClickListener(GiftItemClickListener(this, 7))
            binding.layoutGift6.setOnClickListener(GiftItemClickListener(this, 8))
            binding.ivGift7.setOnClickListener(GiftItemClickListener(this, 9))
            binding.layoutGift7.setOnClickListener(GiftItemClickListener(this, 10))
            binding.ivGift8.setOnClickListener(GiftItemClickListener(this, 11))
            binding.layoutGift8.setOnClickListener(GiftItemClickListener(this, 12))

            // The holder itself runs the press animation for all sixteen views.
            binding.ivGift1.setOnTouchListener(this)
            binding.layoutGift1.setOnTouchListener(this)
            binding.ivGift2.setOnTouchListener(this)
            binding.layoutGift2.setOnTouchListener(this)
            binding.ivGift3.setOnTouchListener(this)
            binding.layoutGift3.setOnTouchListener(this)
            binding.ivGift4.setOnTouchListener(this)
            binding.layoutGift4.setOnTouchListener(this)
            binding.ivGift5.setOnTouchListener(this)
            binding.layoutGift5.setOnTouchListener(this)
            binding.ivGift6.setOnTouchListener(this)
            binding.layoutGift6.setOnTouchListener(this)
            binding.ivGift7.setOnTouchListener(this)
            binding.layoutGift7.setOnTouchListener(this)
            binding.ivGift8.setOnTouchListener(this)
            binding.layoutGift8.setOnTouchListener(this)
        }
    }

    /**
     * On press the view grows to 1.2x over 100 ms, and false is returned so the view still gets
     * the down event. Returning true on ACTION_UP keeps the up event from the view's own
     * onTouchEvent. ViewActionRunnable(1, v) runs once the 100 ms scale back to 1.0 ends.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // While blocked, no animation plays and every event passes on untouched.
        if (v == null || event == null || adapter.isInteractionBlocked) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start()
                return false
            }

            MotionEvent.ACTION_UP -> {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100)
                    .withEndAction(ViewActionRunnable(1, v))
                    .start()
                return true
            }

            // Restores the scale without an end action, then returns false below.
            MotionEvent.ACTION_CANCEL -> {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
            }
        }

        return false
    }

    /**
     * Does nothing when interaction is blocked or the index falls outside adapter.gifts.
     */
    fun onGiftClicked(which: Int) {
        val people = adapter.isInteractionBlocked

        if (!people) {
            if (which >= 0 && which < adapter.gifts.size) {
                val gifts = adapter.gifts
                val gift = gifts[which]

                // These are the same lock rules bindGift uses, so a slot that was drawn locked
                // reports its level and category to exclusiveGiftListener instead of sending.
                if (gift.isExclusiveCategoryOne && ProfileStore.instance.level < gift.exclusiveLevel) {
                    adapter.exclusiveGiftListener.onSelected(
                        gift.exclusiveLevel,
                        gift.exclusiveCategory
                    )
                    return
                }
                if (gift.isExclusiveCategoryTwo && GiftAdapter2.Companion.isGiftLocked(gift.exclusiveLevel)) {
                    adapter.exclusiveGiftListener.onSelected(
                        gift.exclusiveLevel,
                        gift.exclusiveCategory
                    )
                    return
                }
                val fragment = adapter.fragment
                fragment.getStreamInfo()
                val id = gift.id

                // Gifts that cost 0 coins skip the balance check. With a balance of 50 and a gift
                // costing 80, 50 - 80 < 0, so the gift panel is shown instead of sending. A
                // balance of 80 lets the gift go.
                if (gift.coins >= 1) {
                    val accountBalance = BankHelper.helper.coins

                    if (accountBalance <= 0 || accountBalance - gift.coins < 0) {
                        fragment.showGiftPanel()
                        return
                    }
                }
                // Optional hook that runs just before the request goes out.
                val purchaseState = fragment.purchaseState

                if (purchaseState != null) {
                    purchaseState.invoke()
                }
                val apiRequest = ApiRequest(fragment.hostContext)
                val battleKey = fragment.battleKey
                val ownerId = fragment.ownerId
                // Sends the gift by id for the fragment's battleKey and ownerId, with a fixed 2.
                // SwitchCallback 22 gets the fragment and the gift to handle the reply.
                apiRequest.sendGift(
                    battleKey,
                    ownerId,
                    id,
                    2,
                    SwitchCallback(
                        22,
                        fragment,
                        gift
                    )
                )
                return
            }
        }
    }
}
