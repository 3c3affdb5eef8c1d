/*
 * Maps each gift-panel button to an action on the owning LiveStreamGiftFragment. One listener is
 * built per button with a type code, and each debounced click branches on that code. Most branches
 * only call fragment methods or change view visibility and translation through its binding. The
 * two purchase branches also read the pending special gift, the wallet and the stream. They then
 * start a canConsumeSpotlight request that a GiftFileCallback continues, open a purchase dialog,
 * or show a message.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import app.ui.DialogManager

/**
 * Debounced click listener shared by the buttons of the gift panel;
 * [type] selects which action a click runs.
 */
class LiveGiftClickListener(
    private val fragment: LiveStreamGiftFragment,
    private val type: Int,
) : DebouncedClickListener() {

    /**
     * Type codes passed to the constructor; any value outside 0..8 falls to the else branch, which
     * runs the fragment's pendingActionCallback if one is set.
     */
    companion object {
        const val TYPE_SWITCH_SPECIAL_TAB = 0
        const val TYPE_DISMISS_PANEL = 1
        const val TYPE_DISMISS_SPOTLIGHT = 2
        const val TYPE_SWITCH_GIFT_TAB = 3
        const val TYPE_SWITCH_SPECIAL_PANEL = 4
        const val TYPE_COIN_PANEL = 5
        const val TYPE_BACK_BUTTON = 6
        const val TYPE_SPOTLIGHT_SHOW = 7
        const val TYPE_NORMAL_BUY = 8
    }

    /**
     * Fragment state is read at click time rather than at construction, so one listener keeps
     * acting on the current panels and pending gift.
     */
    override fun onDebouncedClick(view: View) {
        val f = fragment
        when (type) {
            TYPE_SWITCH_SPECIAL_TAB -> f.slideSpecialPanels(false)
            TYPE_DISMISS_PANEL -> f.slideGiftPanel(false)
            TYPE_DISMISS_SPOTLIGHT -> f.handleSlidingPanelDismiss(0, 0, false)
            TYPE_SWITCH_GIFT_TAB -> f.selectGiftTab()
            TYPE_SWITCH_SPECIAL_PANEL -> {
                val count = f.userProfile
                val viewVip = f.giftAdapter
                f.isCollapsedMode = true
                when {
                    // At most one text is shown, and gifter items take priority: if both pending
                    // counts equal 1, only showCountText runs; if neither does, neither text is
                    // shown.
                    BankHelper.helper.pendingGifterItems == 1 -> f.showCountText(count.briroMex)
                    // The VIP level picks the label, for example vip 3 gives "Gold"; a level
                    // outside 1..5 passes an empty label.
                    BankHelper.helper.pendingVipItems == 1 -> f.showRemainingText(
                        count.vip, when (count.vip) {
                            1 -> "Diamond"; 2 -> "Black"; 3 -> "Gold"
                            4 -> "Silver"; 5 -> "Bronze"; else -> ""
                        }
                    )
                }
                f.tabChangeListener?.onStateChanged(false)
                f.binding!!.fullLayout.tabGiftText.setTextColor(f.unselectedTabColor)
                f.binding!!.fullLayout.tabSpecialText.setTextColor(f.selectedTabColor)
                // The sliding panel moves only when it rests at 0, shifting right by the gift
                // tab's width over 200 ms. A repeat click while it is already shifted leaves it in
                // place.
                if (f.binding!!.fullLayout.slidingPanel.translationX == 0f) {
                    f.binding!!.fullLayout.slidingPanel.animate()
                        .setDuration(200)
                        .translationX(f.binding!!.fullLayout.tabGiftText.width.toFloat())
                        .start()
                }
                f.giftAdapter.switchPage(f.giftAdapter.typeSpecialGift)
                f.setupSpecialGiftCategories()
                f.binding!!.fullLayout.specialCategoryList.adapter = f.specialGiftCategoriesAdapter
                f.refreshSpecialGiftList()
                f.setPriceVisible(false)
                // Prices are hidden on the special page, and the loading indicator mirrors
                // BankHelper.loading.
                f.setLoadingVisible(BankHelper.loading)
            }
            TYPE_COIN_PANEL -> {
                // With no coin items yet, prices are shown, and purchase callbacks are registered
                // only when BankHelper is not already loading.
                if (f.coinItems.isEmpty()) {
                    f.setPriceVisible(true)
                    if (!BankHelper.loading) {
                        f.registerPurchaseCallbacks()
                    }
                } else {
                    // With coin items present, prices stay visible only while loading, and the
                    // panel slides in only once loading has finished.
                    val isLoading = BankHelper.loading
                    f.setPriceVisible(isLoading)
                    if (!isLoading) {
                        f.slideGiftPanel(true)
                    }
                }
            }
            TYPE_BACK_BUTTON -> {
                // Back closes the banner panels while coins are showing, otherwise the gift
                // panels.
                if (f.showingCoins) {
                    f.slideBannerPanels(false)
                } else {
                    f.slideGiftPanels(false)
                }
            }
            TYPE_SPOTLIGHT_SHOW -> {
                // A visible primary progress view means a request is already running, so the click
                // is ignored before any view changes.
                if (f.binding!!.progressLayout.progressPrimary.visibility == View.VISIBLE) return
                f.binding!!.fullLayout.giftPanel.visibility = View.INVISIBLE
                f.binding!!.progressLayout.rootLayout.visibility = View.VISIBLE
                f.closeCallback?.invoke()
                // Streams with a negative clientVersion get the update message instead of a
                // purchase.
                if (f.getStream().clientVersion >= 0) {
                    val giftStore = LiveStreamBaseFragment.getGiftStore()
                    // With no pending gift, or one the gift store does not support, the click
                    // returns with the gift panel already hidden and the progress layout shown.
                    val selected = f.pendingSpecialGift ?: return
                    if (!giftStore.isGiftSupported(selected)) return
                    val spotlight: LiveStreamSpecialGift = f.pendingSpecialGift ?: return
                    // Spotlight gifts are checked with canConsumeSpotlight for the publisher's
                    // user id, and GiftFileCallback gets 1 as its third argument here but 0 in the
                    // normal-buy branch. Other gifts go straight to startGiftPurchase.
                    if (giftStore.isSpotlightGift(spotlight)) {
                        // isPurchasing stops overlapping requests; purchase loading is switched on
                        // before the request is sent.
                        if (!f.isPurchasing()) {
                            f.setPurchaseLoading(true)
                            f.updateSpecialPurchasePanel()
                            f.binding!!.progressLayout.statusText.visibility = View.INVISIBLE
                            f.binding!!.progressLayout.progressPrimary.visibility = View.VISIBLE
                            ApiRequest(f.context).canConsumeSpotlight(
                                f.getStream().publisher.user.userId,
                                GiftFileCallback(f, spotlight, 1),
                            )
                        }
                    } else {
                        LiveStreamGiftFragment.startGiftPurchase(f, spotlight)
                    }
                } else {
                    DialogManager.getInstance().showMessage(
                        f.context,
                        "Oops! Tell this streamer to update their app so you can send them a Love Bomb!",
                    )
                }
            }
            TYPE_NORMAL_BUY -> {
                if (f.binding!!.progressLayout.progressPrimary.visibility == View.VISIBLE) return
                f.binding!!.fullLayout.giftPanel.visibility = View.INVISIBLE
                f.binding!!.progressLayout.rootLayout.visibility = View.VISIBLE
                val pending = f.pendingSpecialGift ?: return
                // A balance below gems2 shows the insufficient-coins message, for example 40
                // against a price of 50; an equal balance passes.
                if (f.userProfile.walletGems < pending.gems2) {
                    DialogManager.getInstance().showMessage(
                        f.context,
                        f.context!!.getString(R.string.insufficient_vcoins),
                    )
                } else if (LiveStreamBaseFragment.getGiftStore().isSpotlightGift(pending)) {
                    if (f.isPurchasing()) {
                        return
                    } else {
                        f.setPurchaseLoading(true)
                        f.updateSpecialPurchasePanel()
                        // This branch uses the secondary status and progress views, while the
                        // spotlight-show branch uses the primary ones.
                        f.binding!!.progressLayout.secondaryStatusText.visibility = View.INVISIBLE
                        f.binding!!.progressLayout.progressSecondary.visibility = View.VISIBLE
                        ApiRequest(f.context).canConsumeSpotlight(
                            f.getStream().publisher.user.userId,
                            GiftFileCallback(f, pending, 0),
                        )
                    }
                } else {
                    // Other gifts open a purchase dialog showing the wallet text, with
                    // SpecialGiftSendFunction as the action handed to it for this gift.
                    DialogManager.getInstance().showGiftPurchase(
                        f.context!!,
                        pending,
                        f.userProfile.walletGemsText,
                        SpecialGiftSendFunction(f, pending),
                    )
                }
            }
            else -> f.pendingActionCallback?.invoke()
        }
    }
}
