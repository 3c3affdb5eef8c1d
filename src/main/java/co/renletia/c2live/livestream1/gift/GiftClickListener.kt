/*
 * One click listener class serves several gift panel controls, and the action code fixed at
 * construction decides what a click does. Codes 1 to 3 forward the click to buttons in the
 * fragment's binding. Code 5 slides the gift panels, and code 0 opens a web page. Code 4 sends a
 * pending special gift, and any other code navigates to one of two full-screen fragments. Only
 * code 4 makes a request: a spotlight gift goes through ApiRequest.canConsumeSpotlight and then
 * GiftFileCallback, while other special gifts are sent at once.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.purchases.PurchaseStore
import co.renletia.c2live.utility.FragmentNavigator2
import app.ui.DialogManager
import app.briromex.BriroMexFragment
import app.api.ApiRequest
import vip.level.VipLevelFragment

class GiftClickListener(
    private val fragment: LiveStreamGiftFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {

            0 -> {
                try {
                    // The web page opens only when the fragment's context is a LiveStreamActivity;
                    // in any other host the click does nothing.
                    if (fragment.context is LiveStreamActivity) {
                        val fm = fragment.requireActivity().supportFragmentManager
                        val webFragment = WebFragment()
                        webFragment.title = fragment.getString(R.string.action_lucky_gift)
                        webFragment.url = "https://streaming.example/LuckyGifts"
                        FragmentNavigator2.showWebFragment(fm, fragment.activityType, webFragment)
                    }
                } catch (e: Exception) {
                    // Navigation failures, such as requireActivity throwing on a detached
                    // fragment, are printed and swallowed so the click cannot crash the app.
                    e.printStackTrace()
                }
            }
            1 -> {
                // binding!! throws if the view binding has been cleared, so codes 1 to 3 assume
                // the fragment's view still exists.
                fragment.binding!!.giftPanel.actionButton.performClick()
            }
            2 -> {
                fragment.binding!!.progressPanel.primaryButton.performClick()
            }
            3 -> {
                fragment.binding!!.progressPanel.secondaryButton.performClick()
            }
            4 -> {
                // The close callback runs before any checks, so the panel closes even when nothing
                // ends up being sent.
                fragment.closeCallback?.invoke()
                // A clientVersion below 0 leads to the message in the else branch instead of
                // sending.
                if (fragment.getStream().clientVersion >= 0) {
                    val purchaseGift = fragment.pendingSpecialGift
                    if (purchaseGift != null) {
                        LiveStreamBaseFragment.getGiftStore().run {
                            // Only gifts the gift store reports as special go further; otherwise
                            // the click just closes the panel.
                            if (isSpecialGift(purchaseGift)) {
                                // The banked record is looked up by the gift id as a string. A
                                // missing entry is replaced by an empty gift so isValidGift still
                                // gets a non-null value.
                                var bankedGift =
                                    BankHelper.helper
                                        .bankedGifts[purchaseGift.id.toString()] as LiveStreamSpecialGift?
                                if (bankedGift == null) {
                                    bankedGift = LiveStreamSpecialGift()
                                }
                                if (PurchaseStore.isValidGift(bankedGift)) {
                                    // A fresh gift is filled from the pending one, so setting the
                                    // transaction id below leaves the pending gift itself
                                    // unchanged.
                                    val sendGift = LiveStreamSpecialGift()
                                    sendGift.copyFrom(purchaseGift)
                                    sendGift.attributes.update(purchaseGift.attributes)
                                    // The first history entry is cast to String and used as the
                                    // transaction id; this step runs only after isValidGift
                                    // returned true for the banked gift.
                                    sendGift.transactionId =
                                        bankedGift.history[0] as String
                                    if (isSpotlightGift(sendGift)) {
                                        // Loading is shown before the spotlight check.
                                        // GiftFileCallback with action 0 leads to
                                        // GiftRequestCallback action 0, which clears loading and
                                        // then either sends the gift on success or shows an error.
                                        fragment.setPurchaseLoading(true)
                                        val apiRequest = ApiRequest(fragment.context)
                                        apiRequest.canConsumeSpotlight(
                                            fragment.getStream().host.user.userId,
                                            GiftFileCallback(fragment, sendGift, 0)
                                        )
                                    } else {
                                        fragment.sendSpecialGift(sendGift)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The shared DialogManager is created on first use if none exists yet.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    DialogManager.instance.showMessage(
                        fragment.context,
                        "Oops! Tell this streamer to update their app so you can send them a Love Bomb!",
                        null
                    )
                }
            }

            5 -> {
                fragment.slideGiftPanels(true)
            }
            else -> {
                // showingPriceText chooses between the two destinations. Both go through
                // replaceFragmentWithReverseAnimation with the same back-stack tag.
                if (fragment.showingPriceText) {
                    try {
                        val fm = fragment.requireActivity().supportFragmentManager
                        val briroMexFragment = BriroMexFragment()
                        briroMexFragment.compactIcon = true
                        FragmentNavigator2.replaceFragmentWithReverseAnimation(fm, fragment.activityType, briroMexFragment, "More/BriroMex_")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val fm = fragment.requireActivity().supportFragmentManager
                        val vipLevelFragment = VipLevelFragment()
                        FragmentNavigator2.replaceFragmentWithReverseAnimation(fm, fragment.activityType, vipLevelFragment, "More/BriroMex_")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
