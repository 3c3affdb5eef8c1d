/*
 * Runs a host's special-gift picker during a live stream: a row of three item buttons with count
 * chips, a banked panel for using items the host already owns, and a purchase panel for buying
 * more through Google Play Billing. updateGiftState checks the BankHelper inventory and slides in
 * either the purchase panel (none owned) or the banked panel; the animate methods slide panels
 * sideways and fall back to the matching switch methods, which set the same end state without
 * animation. A purchase runs from startPurchase through the billing manager's callbacks to
 * depositGiftPurchase, which posts to "bank/deposit_gift"; handlePurchaseError, logFailedPurchase
 * and retryPurchase cover failures. The companion helpers take the fragment as an argument and
 * read its binding, gifts and selectedIndex, so they need onCreateView to have run first. Bank and
 * session callbacks are registered once, on the first resume, under the key "LiveStream/Gift_",
 * and are removed in onDestroy.
 */
package co.renletia.c2live.livestream1.host

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import app.api.ApiRequest
import app.databinding.HostLayoutBinding
import app.databinding.HostLayoutBindingItem
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.purchases.BillingListener
import co.renletia.c2live.purchases.BillingManager
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.StreamArrowBorderView
import app.secure.CipherStore
import app.ui.DialogManager as GlobalDialogs
import app.databinding.HostBinding
import session.ProfileStore

import com.android.billingclient.api.Purchase
import com.google.android.material.chip.Chip

import java.util.TreeMap

/**
 * The fragment keeps its own list of gift objects built in onCreate, and derives every count it
 * shows from BankHelper.inventory at refresh time, so a refresh always shows the current inventory
 * rather than a cached number.
 */
class HostGiftFragment : LiveStreamBaseFragment() {
    /**
     * Null until onCreateView builds it by hand; almost every UI method here dereferences it with
     * !!, so calling any of them before onCreateView throws a NullPointerException.
     */
    var binding: HostBinding? = null
    /**
     * Horizontal position passed to the pointer arrow's setXPosOfPoint in onViewCreated; read from
     * the "data" float argument in onCreate, and 0 when the fragment has no arguments.
     */
    var arrowXPos: Float = 0.0f
    /**
     * Index into gifts used by both panels; when it is out of range (for example when gifts is
     * empty), refreshGiftPanel and updateBankedItemPanel return without touching any view, because
     * getOrNull yields null.
     */
    var selectedIndex: Int = 0
    /**
     * Set by updateGiftState to true when the inventory holds none of the chosen item, which is
     * also the case that opens the purchase panel instead of the banked one.
     */
    var needsPurchase: Boolean = false
    /**
     * Receives loading changes through onResult in notifyLoading; while it is null, those changes
     * are dropped.
     */
    var callback: HostValueObserver? = null
    var listener: HostValueObserver? = null
    /**
     * True only between onResume and onPause; the error dialogs check it, so failures that arrive
     * while the fragment is paused show no dialog.
     */
    var resumed: Boolean = false

    /**
     * Captured once when the fragment is constructed; it supplies the user id for purchase
     * parameters and the wallet gems text for the purchase panel footer, and it is not re-read
     * afterwards.
     */
    val profile: Profile = ProfileStore.currentProfile
    /**
     * Filled in onCreate from the gift store's special gifts; updateItemCounters walks it to
     * decide which count chips to show.
     */
    val gifts: ArrayList<LiveStreamSpecialGift> = ArrayList()

    /**
     * Main-looper handler that overrides the base fragment's property, so work posted to it runs
     * on the UI thread.
     */
    override val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Guards onResume so the bank and session callbacks are registered only once per fragment
     * instance, not on every resume.
     */
    var firstResume: Boolean = true
    /**
     * Main-looper handler whose pending callbacks and messages are all removed in onDestroy, so
     * nothing queued on it runs after the fragment is gone.
     */
    val delayHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun refreshGiftPanel(fragment: HostGiftFragment) {
            // Returns without changing any view when selectedIndex does not point into gifts.
            val selectedGift = fragment.gifts.getOrNull(fragment.selectedIndex) ?: return
            // The purchase panel is the HostLayoutBinding stored in content's
            // purchasePanelOrProgress slot. Inside that nested binding, the same slot holds the
            // panel's progress bar, so each field name stands for a different view depending on
            // the binding level.
            val panelBinding = (fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding
            val progress = panelBinding.purchasePanelOrProgress as BaseProgressBar
            val description = panelBinding.itemsPanelOrDescription as AppCompatTextView
            val icon = panelBinding.counter1OrIcon as AppCompatImageView
            val title = panelBinding.item2OrTitle as AppCompatTextView
            // Puts the panel into its idle state: progress bars hidden, buy text and label shown.
            // Callers that then need the loading look must set it after this call, because this
            // call would hide the progress bar again.
            progress.visibility = View.GONE
            (panelBinding.arrow2OrBuyText as TextView).visibility = View.VISIBLE
            (panelBinding.counter2OrProgress as BaseProgressBar).visibility = View.GONE
            (panelBinding.item3OrLabel as TextView).visibility = View.VISIBLE
            (panelBinding.nameText as AppCompatTextView).text = selectedGift.label
            (panelBinding.arrow1OrPrice as AppCompatTextView).text = CommonUtils.formatCountLong(selectedGift.amount)
            // The gift kinds are tested in order (spotlight, 2x multiplier, 5x multiplier). A gift
            // that matches none of them keeps the title, icon and description from the previous
            // refresh, while name, price and footer are still rewritten. The footer always formats
            // profile.walletGemsText() into its string.
            val store = LiveStreamBaseFragment.getGiftStore()
            when {
                store.isSpotlightGift(selectedGift) -> {
                    title.text = fragment.getString(2131952124)
                    icon.setImageResource(2131231475)
                    // The description is a resource string, a space, the store's formatted
                    // duration for the gift, and "!".
                    description.text = fragment.getString(2131952074) + " " + store.formatDuration(selectedGift.duration) + "!"
                }
                store.isMultiplier2x(selectedGift) -> {
                    title.text = fragment.getString(2131952102)
                    icon.setImageResource(2131231471)
                    description.text = fragment.getString(2131952072) + " " + store.formatDuration(selectedGift.duration) + "!"
                }
                store.isMultiplier5x(selectedGift) -> {
                    title.text = fragment.getString(2131952103)
                    icon.setImageResource(2131231473)
                    description.text = fragment.getString(2131952073) + " " + store.formatDuration(selectedGift.duration) + "!"
                }
            }
            (panelBinding.footerText as AppCompatTextView).text = fragment.getString(2131952027, fragment.profile.walletGemsText())
        }

        // Reports a failed purchase to the server. A TreeMap keeps the keys sorted.
        // response_message is added only when it is non-null, and the purchase fields only when a
        // purchase is given.
        @JvmStatic
        fun logFailedPurchase(fragment: HostGiftFragment, purchase: Purchase?, responseCode: Int, responseMessage: String?) {
            val logMap = TreeMap<String, Any?>()
            logMap["response_code"] = responseCode
            if (responseMessage != null) {
                logMap["response_message"] = responseMessage
            }
            if (purchase != null) {
                // A null orderId is sent as an empty string rather than leaving the key out.
                logMap["order_id"] = purchase.orderId ?: ""
                logMap["purchase_state"] = purchase.purchaseState
                logMap["purchase_time"] = purchase.purchaseTime
                // Only the first product of the purchase is reported as the sku.
                logMap["sku"] = purchase.products[0]
                logMap["token"] = purchase.purchaseToken
            }
            // The POST to "bank/log_failed" passes a null callback, so its result is not handled
            // here.
            ApiRequest(fragment.context).sendRequest("bank/log_failed", "POST", "User", logMap, null)
        }

        // Sends a completed purchase to the server to be credited. The panel is refreshed first
        // and then switched to its loading look (buy text invisible, progress shown); the reverse
        // order would hide the progress bar again.
        @JvmStatic
        fun depositGiftPurchase(fragment: HostGiftFragment, purchase: Purchase, selectedGift: LiveStreamSpecialGift) {
            refreshGiftPanel(fragment)
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).arrow2OrBuyText as TextView).visibility = View.INVISIBLE
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).purchasePanelOrProgress as BaseProgressBar).visibility = View.VISIBLE
            // The same map that is sent as the request body is also handed to the callback along
            // with the gift and the purchase, so the response handler can use the exact fields
            // that were sent.
            val logMap = buildPurchaseLog(purchase)
            // SpecialGiftPurchaseCallback is created with mode 0 and receives this fragment, the
            // selected gift, the purchase and the log map.
            ApiRequest(fragment.context).sendRequest("bank/deposit_gift", "POST", "User", logMap, SpecialGiftPurchaseCallback(0, fragment, selectedGift, purchase, logMap))
        }

        // Builds request parameters. LinkedHashMap keeps insertion order: user_id, device_id,
        // channel_name, sku, order_id, token. With a null purchase, the last three are all empty
        // strings.
        @JvmStatic
        fun buildPurchaseParams(fragment: HostGiftFragment, purchase: Purchase?): LinkedHashMap<String, Any?> {
            val params = LinkedHashMap<String, Any?>()
            params["user_id"] = fragment.profile.user.userId
            params["device_id"] = CipherStore.getPrimaryToken()
            // The channel comes from the stream info that the base fragment provides, taken from
            // its publisher.
            params["channel_name"] = fragment.getStreamInfo().publisher.channelName
            // The sku is the first product, or an empty string when there is no purchase or its
            // product list is empty.
            params["sku"] = if (purchase != null && purchase.products.isNotEmpty()) purchase.products[0] else ""
            params["order_id"] = purchase?.orderId ?: ""
            params["token"] = purchase?.purchaseToken ?: ""
            return params
        }

        // Ends the loading state and returns the purchase panel to idle, with buy text visible and
        // progress gone, before deciding whether to tell the user anything.
        @JvmStatic
        fun handlePurchaseError(fragment: HostGiftFragment, responseCode: Int) {
            fragment.notifyLoading(false)
            refreshGiftPanel(fragment)
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).arrow2OrBuyText as TextView).visibility = View.VISIBLE
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).purchasePanelOrProgress as BaseProgressBar).visibility = View.GONE
            // No dialog is shown for codes that BillingManager.isRecoverable accepts, or while the
            // activity reports itself busy.
            if (!BillingManager.isRecoverable(responseCode) && !fragment.isActivityBusy()) {
                when (responseCode) {
                    // Code 3 is passed to the activity's onBillingUnavailable, and only when the
                    // context is a LiveStreamActivity; in any other context, nothing happens for
                    // this code.
                    3 -> {
                        val context = fragment.context
                        if (context is LiveStreamActivity) context.onBillingUnavailable()
                    }
                    // These two codes each map to their own fixed message, and they are shown even
                    // when the fragment is not resumed.
                    10001 -> GlobalDialogs.getInstance().showMessage(fragment.context, fragment.getString(2131952014))
                    10002 -> GlobalDialogs.getInstance().showMessage(fragment.context, fragment.getString(2131952013))
                    else -> {
                        // Any other code is appended to a generic message, shown only while
                        // resumed. For example, code 6 produces "<message> - ERROR 6".
                        if (fragment.resumed) GlobalDialogs.getInstance().showMessage(fragment.context, fragment.getString(2131952345) + " - ERROR " + responseCode)
                    }
                }
            }
        }

        // Starts buying the selected gift; it does nothing while the activity reports itself busy.
        @JvmStatic
        fun startPurchase(fragment: HostGiftFragment, selectedGift: LiveStreamSpecialGift) {
            if (fragment.isActivityBusy()) return
            // Loading is reported first, then the panel is refreshed and switched to its loading
            // look. Refreshing after the switch would hide the progress bar again.
            fragment.notifyLoading(true)
            refreshGiftPanel(fragment)
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).arrow2OrBuyText as TextView).visibility = View.INVISIBLE
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).purchasePanelOrProgress as BaseProgressBar).visibility = View.VISIBLE

            // All three manager callbacks are replaced before the query or the connection starts,
            // so the manager's replies reach handlers bound to this fragment and this gift. The
            // gift itself travels only in readyCallback.
            val manager = fragment.getPurchaseHolder().getManager()
            manager.readyCallback = GiftReadyAction(7, fragment, selectedGift)
            manager.purchaseCallback = PurchaseFlowCallback(fragment, 0)
            manager.callback = PurchaseFlowCallback(fragment, 1)
            // When the manager is already connected, product details are queried at once by
            // giftItemId. Otherwise the method only starts a connection, and the callbacks set
            // above handle what comes next.
            if (fragment.getPurchaseHolder().getManager().isConnected()) {
                fragment.getPurchaseHolder().getManager().queryProductDetails(selectedGift.giftItemId)
                return
            }
            fragment.getPurchaseHolder().getManager().startConnection()
        }

        // Re-checks existing purchases after a failure, with the same busy guard and the same
        // loading look as startPurchase.
        @JvmStatic
        fun retryPurchase(fragment: HostGiftFragment, isDeposit: Boolean, responseCode: Int, developerPayload: String?) {
            if (fragment.isActivityBusy()) return
            fragment.notifyLoading(true)
            refreshGiftPanel(fragment)
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).arrow2OrBuyText as TextView).visibility = View.INVISIBLE
            (((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).purchasePanelOrProgress as BaseProgressBar).visibility = View.VISIBLE
            if (fragment.getPurchaseHolder().getManager().isConnected()) {
                // A null developerPayload becomes an empty string. The query callback carries
                // isDeposit, the original response code and the payload.
                fragment.getPurchaseHolder().getManager().queryPurchases(PurchaseQueryCallback(fragment, isDeposit, responseCode, developerPayload ?: ""))
                return
            }
            // When the manager is not connected, only readyCallback is replaced (by
            // BillingReconnectHandler) before connecting; purchaseCallback and callback keep
            // whatever was set earlier.
            val manager = fragment.getPurchaseHolder().getManager()
            manager.readyCallback = BillingReconnectHandler(fragment)
            manager.startConnection()
        }

        /** Puts the purchase panel's buttons and texts back (same as [refreshGiftPanel]). */
        @JvmStatic
        fun resetPanelPositions(fragment: HostGiftFragment) = refreshGiftPanel(fragment)

        // Shows the error-code dialog only while the fragment is resumed; while paused, the error
        // is dropped.
        @JvmStatic
        fun showErrorDialog(fragment: HostGiftFragment, responseCode: Int, message: String?) {
            if (!fragment.resumed) return
            GlobalDialogs.getInstance().showErrorCode(fragment.context, responseCode, message)
        }

        @JvmStatic
        fun showItemsAddedToast(fragment: HostGiftFragment, countText: String?) {
            // The toast is a text view inside the purchase panel; its text is set to the given
            // count text, which may be null.
            val toastView = ((fragment.binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).counter3OrToast as BaseTextView
            toastView.text = countText
            // Any animation still running on the toast is cancelled, so a new count starts its
            // animation fresh instead of finishing the old one.
            toastView.animate().cancel()
            // The animation task is posted to the view's queue, so it runs after the current UI
            // pass rather than inside this call.
            toastView.post(HostTextAnimTask(fragment, toastView, 1))
        }

        // Builds the deposit body. Unlike logFailedPurchase, it falls back to an empty sku when
        // the product list is empty, and it always sends developer_payload as an empty string.
        @JvmStatic
        fun buildPurchaseLog(purchase: Purchase): TreeMap<String, Any?> {
            val logMap = TreeMap<String, Any?>()
            logMap["order_id"] = purchase.orderId ?: ""
            logMap["purchase_state"] = purchase.purchaseState
            logMap["purchase_time"] = purchase.purchaseTime
            logMap["sku"] = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
            logMap["token"] = purchase.purchaseToken
            logMap["developer_payload"] = ""
            return logMap
        }

        // Small plain "x" followed by the count in larger bold text
        @JvmStatic
        fun buildCountLabel(count: Int): SpannableStringBuilder {
            // For example, count 12 gives "x12" with length 3: span [0,1) covers "x" and span
            // [1,3) covers "12". A negative count gives "x-5", with the minus sign in the bold
            // part.
            val builder = SpannableStringBuilder("x$count")
            val length = builder.length
            // The true argument of AbsoluteSizeSpan makes the sizes 8 and 10 device-independent
            // pixels rather than raw pixels.
            builder.setSpan(AbsoluteSizeSpan(8, true), 0, 1, 33)
            builder.setSpan(StyleSpan(0), 0, 1, 33)
            builder.setSpan(StyleSpan(1), 1, length, 33)
            builder.setSpan(AbsoluteSizeSpan(10, true), 1, length, 33)
            return builder
        }
    }

    /**
     * Alias kept for callers that use this name; it refreshes the same three areas as
     * refreshViews.
     */
    fun refreshGifts() = refreshViews()

    /**
     * Refreshes all three areas (count chips, banked panel, purchase panel) whatever panel is on
     * screen, so a panel slid in later already shows current data.
     */
    fun refreshViews() {
        updateItemCounters()
        updateBankedItemPanel()
        refreshGiftPanel(this)
    }

    /**
     * Fills the banked panel for the selected gift with its remaining count and its action text;
     * it returns when selectedIndex is out of range.
     */
    fun updateBankedItemPanel() {
        val selectedGift = gifts.getOrNull(selectedIndex) ?: return
        // The banked panel is the HostLayoutBindingItem stored in content's bankedPanelOrButton
        // slot.
        val panelBinding = (binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem
        val progressBar = panelBinding.progressBar as BaseProgressBar
        val descriptionText = panelBinding.descriptionText
        val remainingText = panelBinding.remainingText as AppCompatTextView
        val titleText = panelBinding.titleText as AppCompatTextView
        val sendText = panelBinding.sendText as TextView
        val titleIcon = panelBinding.ivTitle as AppCompatImageView
        // Puts the panel in its idle look (progress hidden, send text shown) before filling it.
        progressBar.visibility = View.GONE
        sendText.visibility = View.VISIBLE
        val inventory = BankHelper.inventory
        val store = LiveStreamBaseFragment.getGiftStore()
        // Multiplier and spotlight gifts get "Activate <name>"; every other gift gets "Send
        // <name>". For example, a gift named "Spotlight" shows "Activate Spotlight".
        val buttonText = if (!store.isMultiplierGift(selectedGift) && !store.isSpotlightGift(selectedGift)) {
            "Send " + selectedGift.name
        } else {
            "Activate " + selectedGift.name
        }
        // The extra view is always hidden here, for every kind of gift.
        panelBinding.extraView.visibility = View.GONE
        // The 2x and 5x multipliers share one title string but differ in icon, in count source and
        // in description. A gift matching none of the three kinds keeps the previous texts, but
        // still gets its new button text below.
        when {
            store.isSpotlightGift(selectedGift) -> {
                titleText.text = getString(2131952124)
                // The remaining text is CommonUtils.formatCount of the live inventory count
                // followed by " remaining", so it reflects the inventory at the moment of this
                // call.
                remainingText.text = CommonUtils.formatCount(inventory.spotlightCount()) + " remaining"
                titleIcon.setImageResource(2131231475)
                // Padding is reset to zero each time, so the icon's padding does not depend on
                // earlier layout.
                titleIcon.setPadding(0, 0, 0, 0)
                descriptionText.text = getString(2131952074) + " " + store.formatDuration(selectedGift.duration) + "!"
            }
            store.isMultiplier2x(selectedGift) -> {
                titleText.text = getString(2131952112)
                remainingText.text = CommonUtils.formatCount(inventory.multiplier2xCount()) + " remaining"
                titleIcon.setImageResource(2131231471)
                titleIcon.setPadding(0, 0, 0, 0)
                descriptionText.text = getString(2131952072) + " " + store.formatDuration(selectedGift.duration) + "!"
            }
            store.isMultiplier5x(selectedGift) -> {
                titleText.text = getString(2131952112)
                remainingText.text = CommonUtils.formatCount(inventory.multiplier5xCount()) + " remaining"
                titleIcon.setImageResource(2131231473)
                titleIcon.setPadding(0, 0, 0, 0)
                descriptionText.text = getString(2131952073) + " " + store.formatDuration(selectedGift.duration) + "!"
            }
        }
        // The button text is set last and in every case, including gifts that match none of the
        // branches.
        sendText.text = buttonText
    }

    /**
     * First resets the items row (buttons visible, arrows and count chips invisible, chips on
     * their default background), then shows a chip only for each kind the host owns. The reset
     * step is what hides a chip once its count drops to zero.
     */
    fun updateItemCounters() {
        ((binding!!.content as HostLayoutBinding).item1OrButton as BaseView).visibility = View.VISIBLE
        ((binding!!.content as HostLayoutBinding).item2OrTitle as BaseView).visibility = View.VISIBLE
        ((binding!!.content as HostLayoutBinding).item3OrLabel as BaseView).visibility = View.VISIBLE
        ((binding!!.content as HostLayoutBinding).arrow1OrPrice as StreamArrowBorderView).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).arrow2OrBuyText as StreamArrowBorderView).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).arrow3 as StreamArrowBorderView).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).counter1OrIcon as Chip).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).counter2OrProgress as Chip).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).counter3OrToast as Chip).visibility = View.INVISIBLE
        ((binding!!.content as HostLayoutBinding).counter1OrIcon as Chip).chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, 2131099830))
        ((binding!!.content as HostLayoutBinding).counter2OrProgress as Chip).chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, 2131099830))
        ((binding!!.content as HostLayoutBinding).counter3OrToast as Chip).chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, 2131099830))
        // The inventory and the store are read once here and used for every gift in the loop.
        val inventory = BankHelper.inventory
        val store = LiveStreamBaseFragment.getGiftStore()
        // Despite the variable name, this white value is applied as the background of each visible
        // chip.
        val textColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, android.R.color.white))
        // Each gift kind maps to a fixed chip: spotlight to the first, 2x to the second, 5x to the
        // third. Several gifts of the same kind just set the same chip again, and a count of 0 or
        // less leaves its chip hidden.
        for (specialGift in gifts) {
            when {
                store.isSpotlightGift(specialGift) -> {
                    val count = inventory.spotlightCount()
                    if (count > 0) {
                        val chip = (binding!!.content as HostLayoutBinding).counter1OrIcon as Chip
                        chip.visibility = View.VISIBLE
                        // For example, a spotlight count of 3 makes the first chip visible with
                        // the label "x3".
                        chip.text = buildCountLabel(count)
                        chip.chipBackgroundColor = textColor
                    }
                }
                store.isMultiplier2x(specialGift) -> {
                    val count = inventory.multiplier2xCount()
                    if (count > 0) {
                        val chip = (binding!!.content as HostLayoutBinding).counter2OrProgress as Chip
                        chip.visibility = View.VISIBLE
                        chip.text = buildCountLabel(count)
                        chip.chipBackgroundColor = textColor
                    }
                }
                store.isMultiplier5x(specialGift) -> {
                    val count = inventory.multiplier5xCount()
                    if (count > 0) {
                        val chip = (binding!!.content as HostLayoutBinding).counter3OrToast as Chip
                        chip.visibility = View.VISIBLE
                        chip.text = buildCountLabel(count)
                        chip.chipBackgroundColor = textColor
                    }
                }
            }
        }
    }

    /**
     * Reads the arrow position and builds this fragment's gift list before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getFloat returns 0 when the "data" key is missing.
            arrowXPos = requireArguments().getFloat("data", 0.0f)
        }
        // The list is cleared first, so a second onCreate on the same instance does not add the
        // gifts twice.
        gifts.clear()
        for (specialGift in LiveStreamBaseFragment.getGiftStore().specialGifts) {
            // Each entry is a new LiveStreamSpecialGift filled by copyFrom from the store's gift,
            // and its chatStream is filled separately by its own copyFrom.
            val copy = LiveStreamSpecialGift()
            copy.copyFrom(specialGift)
            copy.chatStream.copyFrom(specialGift.chatStream)
            gifts.add(copy)
        }
    }

    /**
     * Unregisters the three callbacks under the same key that onResume used, and clears
     * delayHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The key must match the one used at registration in onResume; with a different key, these
        // callbacks would stay registered after the fragment is destroyed.
        BankHelper.unregisterProgressCallback("LiveStream/Gift_")
        BankHelper.unregisterResponseCallback("LiveStream/Gift_")
        UserSession.getInstance().session.unregisterCallback("LiveStream/Gift_")
        // Passing null removes every pending callback and message on this handler.
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing this flag makes error dialogs skip from now until the next resume.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Sets resumed on every resume; the callbacks are registered only the first time.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (firstResume) {
            firstResume = false
            // Bank progress uses ProgressCallbackRunner mode 2. The bank response and the session
            // callback use GiftResponseObserver with modes 0 and 1, all on this fragment.
            val progressCallback = ProgressCallbackRunner(this, 2)
            val responseCallback = GiftResponseObserver(this, 0)
            BankHelper.registerProgressCallback("LiveStream/Gift_", progressCallback)
            BankHelper.registerResponseCallback("LiveStream/Gift_", responseCallback)
            val sessionCallback = GiftResponseObserver(this, 1)
            UserSession.getInstance().session.registerCallback("LiveStream/Gift_", sessionCallback)
        }
    }

    /**
     * Inflates the layout and builds the nested bindings by hand. A missing required child throws
     * at once, naming that child.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container only supplies layout parameters; the fragment
        // manager attaches the view.
        val rootView = inflater.inflate(2131558575, container, false)

        // Same failure report as generated view bindings: the first missing child is named
        fun missing(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Every later lookup depends on this content view, so it is checked first.
        val content = ViewBindings.findChildViewById<View>(rootView, 2131362091) ?: missing(rootView, 2131362091)

        // Each child of the banked panel is required, including those that are checked and then
        // discarded, so a layout missing any of them fails here rather than later.
        val bankedPanel = ViewBindings.findChildViewById<View>(content, 2131362066) ?: missing(content, 2131362066)
        val bankedButton = ViewBindings.findChildViewById<BaseView>(bankedPanel, 2131361988) ?: missing(bankedPanel, 2131361988)
        ViewBindings.findChildViewById<BaseConstraintLayout>(bankedPanel, 2131362074) ?: missing(bankedPanel, 2131362074)
        ViewBindings.findChildViewById<Guideline>(bankedPanel, 2131362354) ?: missing(bankedPanel, 2131362354)
        ViewBindings.findChildViewById<Guideline>(bankedPanel, 2131362360) ?: missing(bankedPanel, 2131362360)
        ViewBindings.findChildViewById<Guideline>(bankedPanel, 2131362365) ?: missing(bankedPanel, 2131362365)
        ViewBindings.findChildViewById<AppCompatImageView>(bankedPanel, 2131362456) ?: missing(bankedPanel, 2131362456)
        val bankedIcon = ViewBindings.findChildViewById<AppCompatImageView>(bankedPanel, 2131362650) ?: missing(bankedPanel, 2131362650)
        val bankedProgress = ViewBindings.findChildViewById<BaseProgressBar>(bankedPanel, 2131362905) ?: missing(bankedPanel, 2131362905)
        ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363272) ?: missing(bankedPanel, 2131363272)
        val bankedDescription = ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363327) ?: missing(bankedPanel, 2131363327)
        ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363392) ?: missing(bankedPanel, 2131363392)
        val bankedSendText = ViewBindings.findChildViewById<TextView>(bankedPanel, 2131363592) ?: missing(bankedPanel, 2131363592)
        val bankedRemaining = ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363624) ?: missing(bankedPanel, 2131363624)
        val bankedTitle = ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363626) ?: missing(bankedPanel, 2131363626)
        val bankedSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(bankedPanel, 2131363641) ?: missing(bankedPanel, 2131363641)
        val bankedActionArea = ViewBindings.findChildViewById<View>(bankedPanel, 2131363727) ?: missing(bankedPanel, 2131363727)
        val bankedDivider = ViewBindings.findChildViewById<View>(bankedPanel, 2131363745) ?: missing(bankedPanel, 2131363745)
        val bankedOverlay = ViewBindings.findChildViewById<View>(bankedPanel, 2131363786) ?: missing(bankedPanel, 2131363786)
        // The order of the views here must match the HostLayoutBindingItem constructor, because
        // the fields are assigned by position.
        val bankedBinding = HostLayoutBindingItem(
            bankedPanel as ConstraintLayout, bankedButton, bankedIcon, bankedProgress,
            bankedDescription, bankedSendText, bankedRemaining, bankedTitle, bankedSubtitle,
            bankedActionArea, bankedDivider, bankedOverlay
        )

        // Several IDs repeat those of the banked panel. findChildViewById searches only inside the
        // parent it is given, so the same ID resolves to a different view in each panel.
        val purchasePanel = ViewBindings.findChildViewById<View>(content, 2131362104) ?: missing(content, 2131362104)
        val purchaseButton = ViewBindings.findChildViewById<BaseView>(purchasePanel, 2131361991) ?: missing(purchasePanel, 2131361991)
        val purchaseCloseButton = ViewBindings.findChildViewById<BaseView>(purchasePanel, 2131361993) ?: missing(purchasePanel, 2131361993)
        ViewBindings.findChildViewById<BaseConstraintLayout>(purchasePanel, 2131362076) ?: missing(purchasePanel, 2131362076)
        ViewBindings.findChildViewById<Guideline>(purchasePanel, 2131362354) ?: missing(purchasePanel, 2131362354)
        ViewBindings.findChildViewById<Guideline>(purchasePanel, 2131362360) ?: missing(purchasePanel, 2131362360)
        ViewBindings.findChildViewById<Guideline>(purchasePanel, 2131362365) ?: missing(purchasePanel, 2131362365)
        ViewBindings.findChildViewById<AppCompatImageView>(purchasePanel, 2131362456) ?: missing(purchasePanel, 2131362456)
        val purchaseIcon = ViewBindings.findChildViewById<AppCompatImageView>(purchasePanel, 2131362650) ?: missing(purchasePanel, 2131362650)
        val purchaseProgress = ViewBindings.findChildViewById<BaseProgressBar>(purchasePanel, 2131362907) ?: missing(purchasePanel, 2131362907)
        val purchaseSecondProgress = ViewBindings.findChildViewById<BaseProgressBar>(purchasePanel, 2131362909) ?: missing(purchasePanel, 2131362909)
        ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363272) ?: missing(purchasePanel, 2131363272)
        val purchaseDescription = ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363327) ?: missing(purchasePanel, 2131363327)
        val purchaseFooter = ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363385) ?: missing(purchasePanel, 2131363385)
        val itemsAddedToast = ViewBindings.findChildViewById<BaseTextView>(purchasePanel, 2131363450) ?: missing(purchasePanel, 2131363450)
        ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363530) ?: missing(purchasePanel, 2131363530)
        val purchaseBuyText = ViewBindings.findChildViewById<TextView>(purchasePanel, 2131363607) ?: missing(purchasePanel, 2131363607)
        val purchaseTitle = ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363626) ?: missing(purchasePanel, 2131363626)
        val purchaseName = ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363627) ?: missing(purchasePanel, 2131363627)
        val purchasePrice = ViewBindings.findChildViewById<AppCompatTextView>(purchasePanel, 2131363641) ?: missing(purchasePanel, 2131363641)
        val purchaseLabel = ViewBindings.findChildViewById<TextView>(purchasePanel, 2131363669) ?: missing(purchasePanel, 2131363669)
        val purchaseActionArea = ViewBindings.findChildViewById<View>(purchasePanel, 2131363727) ?: missing(purchasePanel, 2131363727)
        val purchaseDivider = ViewBindings.findChildViewById<View>(purchasePanel, 2131363745) ?: missing(purchasePanel, 2131363745)
        // The purchase panel's own HostLayoutBinding; it is nested below as the content binding's
        // second argument.
        val purchaseBinding = HostLayoutBinding(
            purchasePanel as ConstraintLayout, purchaseButton, purchaseCloseButton, purchaseIcon,
            purchaseProgress, purchaseSecondProgress, purchaseDescription, purchaseFooter,
            itemsAddedToast, purchaseBuyText, purchaseTitle, purchaseName, purchasePrice,
            purchaseLabel, purchaseActionArea, purchaseDivider
        )

        // These content-level children are only checked to exist; their results are not kept.
        ViewBindings.findChildViewById<Guideline>(content, 2131362354) ?: missing(content, 2131362354)
        ViewBindings.findChildViewById<Guideline>(content, 2131362360) ?: missing(content, 2131362360)
        ViewBindings.findChildViewById<Guideline>(content, 2131362365) ?: missing(content, 2131362365)
        val itemCounter1 = ViewBindings.findChildViewById<Chip>(content, 2131362437) ?: missing(content, 2131362437)
        val itemCounter2 = ViewBindings.findChildViewById<Chip>(content, 2131362438) ?: missing(content, 2131362438)
        val itemCounter3 = ViewBindings.findChildViewById<Chip>(content, 2131362439) ?: missing(content, 2131362439)
        ViewBindings.findChildViewById<AppCompatImageView>(content, 2131362642) ?: missing(content, 2131362642)
        ViewBindings.findChildViewById<AppCompatImageView>(content, 2131362643) ?: missing(content, 2131362643)
        ViewBindings.findChildViewById<AppCompatImageView>(content, 2131362644) ?: missing(content, 2131362644)
        ViewBindings.findChildViewById<AppCompatTextView>(content, 2131363447) ?: missing(content, 2131363447)
        ViewBindings.findChildViewById<AppCompatTextView>(content, 2131363448) ?: missing(content, 2131363448)
        ViewBindings.findChildViewById<AppCompatTextView>(content, 2131363449) ?: missing(content, 2131363449)
        val itemsPanel = ViewBindings.findChildViewById<ConstraintLayout>(content, 2131363837) ?: missing(content, 2131363837)
        val itemDivider1 = ViewBindings.findChildViewById<View>(content, 2131363853) ?: missing(content, 2131363853)
        val itemDivider2 = ViewBindings.findChildViewById<View>(content, 2131363857) ?: missing(content, 2131363857)
        val itemDivider3 = ViewBindings.findChildViewById<View>(content, 2131363858) ?: missing(content, 2131363858)
        val itemButton1 = ViewBindings.findChildViewById<BaseView>(content, 2131363872) ?: missing(content, 2131363872)
        val itemArrow1 = ViewBindings.findChildViewById<StreamArrowBorderView>(content, 2131363873) ?: missing(content, 2131363873)
        val itemButton2 = ViewBindings.findChildViewById<BaseView>(content, 2131363874) ?: missing(content, 2131363874)
        val itemArrow2 = ViewBindings.findChildViewById<StreamArrowBorderView>(content, 2131363875) ?: missing(content, 2131363875)
        val itemButton3 = ViewBindings.findChildViewById<BaseView>(content, 2131363876) ?: missing(content, 2131363876)
        val itemArrow3 = ViewBindings.findChildViewById<StreamArrowBorderView>(content, 2131363877) ?: missing(content, 2131363877)
        // The top-level content binding holds the two panel bindings, the three count chips, the
        // items row and the three button/arrow pairs.
        val contentBinding = HostLayoutBinding(
            content as ConstraintLayout, bankedBinding, purchaseBinding,
            itemCounter1, itemCounter2, itemCounter3, itemsPanel,
            itemDivider1, itemDivider2, itemDivider3,
            itemButton1, itemArrow1, itemButton2, itemArrow2, itemButton3, itemArrow3
        )

        val root = rootView as ConstraintLayout
        // The pointer arrow is looked up on the root view, outside content.
        val arrow = ViewBindings.findChildViewById<StreamArrowBorderView>(rootView, 2131363730) ?: missing(rootView, 2131363730)
        // The binding is stored before the view is returned, so onViewCreated and every later
        // helper can use it.
        binding = HostBinding(root, 9, contentBinding, arrow)
        return binding!!.root
    }

    /**
     * Shows the content, places the arrow at arrowXPos, refreshes all areas and then wires the
     * click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((binding!!.content as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
        (binding!!.arrow as StreamArrowBorderView).setXPosOfPoint(arrowXPos)
        // The views are filled before any listener is attached, so a tap never acts on a panel
        // that has not been filled yet.
        refreshViews()
        ((binding!!.content as HostLayoutBinding).item1OrButton as BaseView).setOnClickListener(SpecialGiftClickListener(this, 0))
        ((binding!!.content as HostLayoutBinding).item2OrTitle as BaseView).setOnClickListener(SpecialGiftClickListener(this, 1))
        ((binding!!.content as HostLayoutBinding).item3OrLabel as BaseView).setOnClickListener(SpecialGiftClickListener(this, 2))
        ((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).tapArea.setOnClickListener(GiftActionClickListener(this, 0))
        (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).item1OrButton as BaseView).setOnClickListener(GiftActionClickListener(this, 1))
        (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).bankedPanelOrButton as BaseView).setOnClickListener(GiftActionClickListener(this, 2))
        ((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).headerButton.setOnClickListener(GiftActionClickListener(this, 3))
        (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).sendButton as BaseView).setOnClickListener(GiftBuyClickListener(this, 0))
        ((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).secondaryButton.setOnClickListener(GiftBuyClickListener(this, 1))
    }

    /**
     * Slides between the banked panel and the purchase panel over 200 ms by 1.05 times the screen
     * width. For example, a 1080-pixel-wide screen gives 1134 pixels. Any exception falls back to
     * switchGiftPanel with the same flag, which gives the same end layout without animation.
     */
    fun animateGiftPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            // With true, the banked panel starts at 0 and leaves to the left, while the purchase
            // panel starts off-screen to the right and moves to 0. Both are made visible first so
            // that both can be seen during the slide.
            try {
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = 0.0f
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = slideDistance
                // The purchase panel is filled before it slides in, so its content is current when
                // it appears.
                refreshGiftPanel(this)
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).animate().setDuration(200L).translationX(-slideDistance).withEndAction(ViewHideRunnable(this, 10))
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 11))
            } catch (e: Exception) {
                e.printStackTrace()
                switchGiftPanel(visible)
            }
        } else {
            // With false, the slide runs the other way: the purchase panel leaves to the right and
            // the banked panel enters from the left, after updateBankedItemPanel has filled it.
            try {
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = 0.0f
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = -slideDistance
                updateBankedItemPanel()
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).animate().setDuration(200L).translationX(slideDistance).withEndAction(ViewHideRunnable(this, 0))
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 1))
            } catch (e: Exception) {
                e.printStackTrace()
                switchGiftPanel(visible)
            }
        }
    }

    /**
     * Slides between the items row and the banked panel with the same distance and duration,
     * falling back to switchBankedPanel on any exception.
     */
    fun animateBankedPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            try {
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = 0.0f
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = slideDistance
                // The banked panel is filled before it enters from the right, while the items row
                // leaves to the left.
                updateBankedItemPanel()
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).animate().setDuration(200L).translationX(-slideDistance).withEndAction(ViewHideRunnable(this, 6))
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 7))
            } catch (e: Exception) {
                e.printStackTrace()
                switchBankedPanel(visible)
            }
        } else {
            // With false, the items row starts off-screen to the left and returns to 0, while the
            // banked panel leaves to the right.
            try {
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = -slideDistance
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = 0.0f
                // The count chips are rebuilt before the items row comes back, so they show counts
                // that may have changed while the banked panel was open.
                updateItemCounters()
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 8))
                (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).animate().setDuration(200L).translationX(slideDistance).withEndAction(ViewHideRunnable(this, 9))
            } catch (e: Exception) {
                e.printStackTrace()
                switchBankedPanel(visible)
            }
        }
    }

    /**
     * Slides between the items row and the purchase panel, falling back to switchSpecialPanel on
     * any exception.
     */
    fun animateSpecialPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            try {
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = 0.0f
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = slideDistance
                // The purchase panel is filled before it enters from the right.
                refreshGiftPanel(this)
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).animate().setDuration(200L).translationX(-slideDistance).withEndAction(ViewHideRunnable(this, 2))
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 3))
            } catch (e: Exception) {
                e.printStackTrace()
                switchSpecialPanel(visible)
            }
        } else {
            try {
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = -slideDistance
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = 0.0f
                // The count chips are rebuilt before the items row slides back, so a purchase made
                // on the panel shows in the chips.
                updateItemCounters()
                ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).animate().setDuration(200L).translationX(0.0f).withEndAction(ViewHideRunnable(this, 4))
                (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).animate().setDuration(200L).translationX(slideDistance).withEndAction(ViewHideRunnable(this, 5))
            } catch (e: Exception) {
                e.printStackTrace()
                switchSpecialPanel(visible)
            }
        }
    }

    /** Same holder as [getPurchaseHolder]. */
    @get:JvmName("purchaseHolderProperty")
    val purchaseHolder: BillingListener get() = getPurchaseHolder()

    /**
     * Casting the context to LiveStreamActivity throws when the fragment is detached or hosted by
     * another activity, so every purchase helper needs an attached LiveStreamActivity.
     */
    fun getPurchaseHolder(): BillingListener {
        return (context as LiveStreamActivity).purchaseHelper
    }

    /**
     * Does nothing while callback is null.
     */
    fun notifyLoading(isLoading: Boolean) {
        if (callback != null) callback!!.onResult(isLoading)
    }

    /** The view binding (set while the view exists). */
    @JvmName("requireBinding")
    fun getBinding(): HostBinding = binding!!

    /** Property form of [isActivityBusy]. */
    val isActivityBusy: Boolean
        /**
         * JvmName renames the getter, so on the JVM it does not clash with the isActivityBusy()
         * function of the same name.
         */
        @JvmName("activityBusy") get() = isActivityBusy()

    /** Whether the view is gone (delayed panel actions skip then). */
    fun isUnavailable(): Boolean = isViewUnavailable()

    /**
     * Alias for notifyLoading.
     */
    fun setLoading(isLoading: Boolean) = notifyLoading(isLoading)

    /** Closing the purchase panel: back to the items row (bought from there) or to the banked panel. */
    fun showPurchaseView(visible: Boolean) = animateSpecialPanel(visible)

    /**
     * Alias for animateGiftPanel.
     */
    fun showGiftView(visible: Boolean) = animateGiftPanel(visible)

    /** Closing the banked panel: back to the items row. */
    fun showInfoView(visible: Boolean) = animateBankedPanel(visible)

    /**
     * Returns false whenever the context is not a LiveStreamActivity, including when the fragment
     * is detached and the context is null.
     */
    fun isActivityBusy(): Boolean {
        val context = this.context
        return if (context is LiveStreamActivity) context.isBusy() else false
    }

    /**
     * Gives animateGiftPanel's end state at once. The hidden panel is made INVISIBLE, so it keeps
     * its space in the layout, and is moved off-screen on its own side; the panel that stays is
     * then refreshed.
     */
    fun switchGiftPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.INVISIBLE
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = 0.0f
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = -slideDistance
            // Only the panel that ends up visible is refreshed.
            refreshGiftPanel(this)
        } else {
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.INVISIBLE
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = slideDistance
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = 0.0f
            updateBankedItemPanel()
        }
    }

    /**
     * Gives animateBankedPanel's end state at once, without animation.
     */
    fun switchBankedPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.INVISIBLE
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.VISIBLE
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = -slideDistance
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = 0.0f
            // The banked panel is shown at 0 and filled, while the items row is parked to the
            // left.
            updateBankedItemPanel()
        } else {
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).visibility = View.INVISIBLE
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = 0.0f
            (((binding!!.content as HostLayoutBinding).bankedPanelOrButton as HostLayoutBindingItem).panel as ConstraintLayout).translationX = slideDistance
            // The items row is shown and its chips are rebuilt, while the banked panel is parked
            // to the right.
            updateItemCounters()
        }
    }

    /**
     * Gives animateSpecialPanel's end state at once, without animation.
     */
    fun switchSpecialPanel(visible: Boolean) {
        val slideDistance = CommonUtils.getScreenWidth(context) * 1.05f
        if (visible) {
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.INVISIBLE
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.VISIBLE
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = -slideDistance
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = 0.0f
            // The purchase panel is shown at 0 and refreshed, while the items row is parked to the
            // left.
            refreshGiftPanel(this)
        } else {
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).visibility = View.VISIBLE
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).visibility = View.INVISIBLE
            ((binding!!.content as HostLayoutBinding).itemsPanelOrDescription as ConstraintLayout).translationX = 0.0f
            (((binding!!.content as HostLayoutBinding).purchasePanelOrProgress as HostLayoutBinding).panel as ConstraintLayout).translationX = slideDistance
            // The items row returns with rebuilt chips, while the purchase panel is parked to the
            // right.
            updateItemCounters()
        }
    }

    /**
     * Acts only when the store knows a special gift with this id; for any other gift, nothing
     * happens.
     */
    fun updateGiftState(gift: LiveStreamSpecialGift) {
        if (LiveStreamBaseFragment.getGiftStore().findSpecialGiftById(gift.id) != null) {
            val inventory = BankHelper.inventory
            val store = LiveStreamBaseFragment.getGiftStore()
            // The gift kinds are checked in order (the three love bombs, 2x, 5x, then spotlight),
            // and the first match supplies the count that is compared with 1.
            val outOfStock = if (store.isLoveBomb100k(gift)) {
                inventory.loveBomb100kCount() < 1
            } else if (store.isLoveBomb500k(gift)) {
                inventory.loveBomb500kCount() < 1
            } else if (store.isLoveBomb1m(gift)) {
                inventory.loveBomb1mCount() < 1
            } else if (store.isMultiplier2x(gift)) {
                inventory.multiplier2xCount() < 1
            } else if (store.isMultiplier5x(gift)) {
                inventory.multiplier5xCount() < 1
            } else {
                // A gift of none of the listed kinds counts as in stock, so it would go to the
                // banked panel if isSpecialGift accepts it.
                store.isSpotlightGift(gift) && inventory.spotlightCount() < 1
            }
            // The panels change only for gifts that isSpecialGift accepts; needsPurchase is left
            // unchanged for any other gift.
            if (store.isSpecialGift(gift)) {
                needsPurchase = outOfStock
                if (outOfStock) {
                    // With none owned, the purchase panel slides in over the items row. For
                    // example, multiplier2xCount() of 0 for a 2x gift leads here.
                    animateSpecialPanel(true)
                    return
                }
                // With at least one owned, for example a multiplier2xCount() of 2, the banked
                // panel slides in instead.
                animateBankedPanel(true)
            }
        }
    }
}
