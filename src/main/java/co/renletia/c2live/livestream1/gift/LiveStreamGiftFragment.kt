package co.renletia.c2live.livestream1.gift

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.response.ApiResponse
import app.databinding.FragmentLiveStreamGiftBinding
import app.gift.model.GiftProduct
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.purchases.BillingListener
import co.renletia.c2live.purchases.BillingManager
import co.renletia.c2live.utility.UserSession
import com.android.billingclient.api.Purchase
import java.util.LinkedHashMap
import java.util.TreeMap
import app.ui.DialogManager as GlobalDialogs

/**
 * The viewer's gift panel: gifts and special gifts by category, the coin packs to buy (Play Billing,
 * deposited on the server with `bank/deposit`), banked special gifts (`bank/deposit_gift`) and the
 * VIP / BriroMex reward texts.
 */
class LiveStreamGiftFragment : LiveStreamBaseFragment() {

    /** Told when sending a gift failed (code, message). */
    fun interface GiftProgressListener {
        fun onGiftError(error: Pair<Int, String?>)
    }

    lateinit var binding: FragmentLiveStreamGiftBinding
    lateinit var giftAdapter: GiftPagerAdapter
    lateinit var coinsAdapter: RecyclerView.Adapter<*>
    lateinit var giftCategoriesAdapter: RecyclerView.Adapter<*>
    lateinit var specialGiftCategoriesAdapter: RecyclerView.Adapter<*>
    lateinit var dotsAdapter: DotsAdapter

    val coinItems = ArrayList<GiftProduct>()
    var pendingSpecialGift: LiveStreamSpecialGift? = null
    var closeCallback: (() -> Unit)? = null
    /** Told the page the gift list was scrolled to. */
    var positionListener: GiftPositionListener? = null
    /** Told when the panel is dismissed after sending (and category picks). */
    var dismissCallback: GiftActionListener? = null
    var progressListener: GiftProgressListener? = null
    /** Told when the panel switches tabs (true = gift tab shown, false = special-gift tab). */
    var tabChangeListener: GiftStateListener? = null

    /** 0 = viewer stream, 1 = private stream (data_type argument). */
    var dataType = 0
    var previousSnapPosition = 0
    var isGiftTabSelected = true
    var isCollapsedMode = false
    var initialized = false
    var resumed = false
    var showingPriceText = false
    private var purchasing = false
    private var purchaseLoading = false

    val uiHandler = Handler(Looper.getMainLooper())
    /** Runs the delayed purchase retries. */
    val secondaryHandler = Handler(Looper.getMainLooper())

    @JvmField val userProfile: Profile = UserSession.getInstance().profile
    val profile: Profile get() = userProfile

    val selectedTabColor: Int by lazy { ContextCompat.getColor(requireContext(), 2131100527) }
    val unselectedTabColor: Int by lazy { ContextCompat.getColor(requireContext(), 2131099705) }

    /** Whether the view can no longer be updated (detached or its view gone). */
    val isInvalidState: Boolean get() = !isAdded || view == null || isViewDestroyed()

    /** The stream the panel belongs to and what it allows. */
    val streamState: LiveStreamInfo get() = getStreamInfo()

    val purchaseController: BillingListener get() = (requireActivity() as LiveStreamActivity).purchaseHelper

    fun billing(): BillingListener = purchaseController
    fun getStream(): LiveStreamInfo = getStreamInfo()

    /** Deposits any coin pack bought but not deposited yet (see the companion's restorePurchase). */
    fun restorePurchase(notifyUser: Boolean, responseCode: Int, message: String?) =
        restorePurchase(this, notifyUser, responseCode, message)

    /** Banks any special gift bought but not banked yet (see the companion's purchaseSpecialGift). */
    fun purchaseSpecialGift(notifyUser: Boolean, responseCode: Int, message: String?) =
        purchaseSpecialGift(this, notifyUser, responseCode, message)

    /** The context API requests of this panel are sent with. */
    val requestContext: android.content.Context? get() = context

    /** Container the panel opens its pages (web, BriroMex, VIP) in: the stream activity's root layout. */
    val activityType: Int get() = co.renletia.c2live.R.id.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dataType = it.getInt("data_type", 0)
            previousSnapPosition = it.getInt("previous_snap_position", 0)
            isGiftTabSelected = it.getBoolean("is_gift_tab_selected", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveStreamGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        copyCoinItems()
        initialized = true
        setupGiftList()
        loadGiftData()
    }

    /**
     * The gift pages (eight gifts a page, each with its price; a tap sends it, GiftViewHolder2) and the coin
     * packs of the buy-coins panel (LiveStreamCardAdapter); bank/items (under [TAG]) brings the packs and coins.
     */
    @Suppress("UNCHECKED_CAST")
    fun setupGiftList() {
        val store = LiveStreamBaseFragment.getGiftStore()
        val dots = binding.root.findViewById<RecyclerView>(co.renletia.c2live.R.id.gift_full_dots)
        dotsAdapter = DotsAdapter(0)
        dots.adapter = dotsAdapter
        giftAdapter = GiftPagerAdapter(requireContext(), this, ArrayList(store.gifts), ArrayList(store.specialGifts),
            getStreamInfo(), true, null, dots, previousSnapPosition,
            GiftPositionListener { position -> previousSnapPosition = position }, ListenerExclusiveGift { _, _ -> })
        binding.fullLayout.recycler.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        binding.fullLayout.recycler.adapter = giftAdapter
        coinsAdapter = co.renletia.c2live.livestream1.LiveStreamCardAdapter(requireContext(), coinItems as ArrayList<Any>)
        val coinList = binding.root.findViewById<RecyclerView>(co.renletia.c2live.R.id.lsg_coin_list)
        coinList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        coinList.adapter = coinsAdapter
        BankHelper.responseCallbacks[TAG] = object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                setLoadingVisible(false)
                copyCoinItems()
                coinsAdapter.notifyDataSetChanged()
                refreshCoinLabels()
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) = setLoadingVisible(false)
        }
        refreshCoinLabels()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        BankHelper.responseCallbacks.remove(TAG)
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setListeners(position: GiftPositionListener?, tabState: GiftStateListener?) {
        positionListener = position
        tabChangeListener = tabState
    }

    fun isDestroyed(): Boolean = isInvalidState
    fun isPurchasing(): Boolean = purchasing

    fun setPurchasing(value: Boolean) {
        purchasing = value
    }

    // ---------------------------------------------------------------- data

    fun copyCoinItems() {
        coinItems.clear()
        for (item in BankHelper.helper.rewardCoinItems) {
            val copy = GiftProduct()
            copy.copyFrom(item)
            coinItems.add(copy)
        }
    }

    fun loadGiftData() {
        setLoadingVisible(true)
        BankHelper.loadItemsForTag(requireContext(), TAG)
    }

    fun refreshGifts() {
        refreshGiftList()
        refreshSpecialGiftList()
    }

    fun refreshGiftList() {
        if (::giftAdapter.isInitialized) giftAdapter.notifyDataSetChanged()
    }

    /** Runs the action a click left pending (other panel clicks). */
    var pendingActionCallback: (() -> Unit)? = null

    /** Builds the special-gift category list (categories of the reward gifts, owned ones hidden) once. */
    fun setupSpecialGiftCategories() {
        if (::specialGiftCategoriesAdapter.isInitialized) return
        val adapter = CoinListAdapter(requireContext(), true)
        adapter.items = LiveStreamBaseFragment.getGiftStore().rewardCategories
        specialGiftCategoriesAdapter = adapter
        binding.fullLayout.specialCategoryList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
    }

    /** Loads the coin packs and banked gifts for this panel (the wallet callbacks are registered under [TAG]). */
    fun registerPurchaseCallbacks() {
        setLoadingVisible(true)
        BankHelper.rewardsWallet(requireContext(), TAG)
    }

    fun refreshSpecialGiftList() {
        if (::specialGiftCategoriesAdapter.isInitialized) specialGiftCategoriesAdapter.notifyDataSetChanged()
        updateSpecialPurchasePanel()
    }

    fun refreshCoinBalance() {
        refreshCoinLabels()
    }

    fun refreshCoinLabels() {
        if (isInvalidState) return
        binding.progressInfo.counterText.text = BankHelper.helper.coins.toString()
    }

    fun recreateFragment() {
        val fm = parentFragmentManager
        fm.beginTransaction().detach(this).commitNow()
        fm.beginTransaction().attach(this).commitNow()
    }

    // ---------------------------------------------------------------- panels

    fun setLoading(visible: Boolean) = setLoadingVisible(visible)

    fun setLoadingVisible(visible: Boolean) {
        if (isInvalidState) return
        binding.fullLayout.progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showLoading(visible: Boolean) = setLoadingVisible(visible)

    fun setPriceVisible(visible: Boolean) {
        showingPriceText = visible
    }

    fun setPurchaseLoading(loading: Boolean) {
        purchaseLoading = loading
        if (!loading) setPurchasing(false) // a purchase is marked started by the coin-pack reply (isPurchasing)
        if (isInvalidState) return
        binding.progressPanel.purchaseProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.progressPanel.purchaseButton.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    fun hideCountdownText() {
        if (isInvalidState) return
        binding.progressInfo.statusText.visibility = View.GONE
    }

    fun showCountText(briroMex: Int) {
        if (isInvalidState) return
        binding.progressInfo.statusText.visibility = View.VISIBLE
        binding.progressInfo.statusText.text = briroMex.toString()
    }

    fun showRemainingText(vip: Int, packageName: String) {
        if (isInvalidState) return
        binding.progressInfo.statusText.visibility = if (vip > 0) View.VISIBLE else View.GONE
        binding.progressInfo.statusText.text = packageName
    }

    fun updateSpecialPurchasePanel() {
        if (isInvalidState) return
        val gift = pendingSpecialGift
        binding.progressPanel.purchaseButton.visibility =
            if (gift != null && !purchaseLoading) View.VISIBLE else View.GONE
    }

    fun updateSpecialActionRow() {
        updateSpecialPurchasePanel()
    }

    fun showSpecialGiftPreview(position: Int, offset: Int, animate: Boolean) {
        previousSnapPosition = position
        positionListener?.onPosition(position)
        updateSpecialPurchasePanel()
    }

    fun selectGiftTab() {
        isGiftTabSelected = true
        slideSpecialPanels(false)
    }

    fun slideGiftPanel(show: Boolean) {
        if (isInvalidState) return
        binding.giftPanel.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun slideGiftPanels(show: Boolean) = slideGiftPanel(show)

    /** Whether the chosen special gift is held in the bank (send it) rather than bought. */
    var showingCoins = false

    /** Shows (true) the banked special-gift send panel in place of the purchase row, or hides it. */
    fun slideBannerPanels(show: Boolean) {
        isGiftTabSelected = false
        tabChangeListener?.onStateChanged(isGiftTabSelected)
        if (isInvalidState) return
        binding.fullLayout.specialPanel.visibility = View.VISIBLE
        binding.panel.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.progressPanel.root.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun slideSpecialPanels(show: Boolean) {
        isGiftTabSelected = !show
        tabChangeListener?.onStateChanged(isGiftTabSelected)
        if (isInvalidState) return
        binding.fullLayout.specialPanel.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun handleSlidingPanelDismiss(position: Int, offset: Int, animate: Boolean) {
        slideSpecialPanels(false)
        slideGiftPanel(true)
    }

    // ---------------------------------------------------------------- sending

    fun defaultToUserId(): String = getStreamInfo().publisher.user.userId
    fun defaultChannelName(): String = getStreamInfo().publisher.channelName

    fun sendSpecialGift(gift: LiveStreamSpecialGift?) {
        if (gift == null) return
        val service = getLiveStreamService()
        if (service != null) LiveStreamService.sendGift(service, gift, null, null, null, 0f, defaultToUserId(), 0)
        pendingSpecialGift = null
        updateSpecialPurchasePanel()
    }

    fun startGiftPurchase(gift: LiveStreamSpecialGift?) {
        if (gift != null) startGiftPurchase(this, gift)
    }

    // instance forms used by the purchase callbacks (inside `fragment.apply { }`)
    fun setViewsClickable(clickable: Boolean, vararg views: View) = Companion.setViewsClickable(clickable, *views)

    fun showErrorDialog(fragment: LiveStreamGiftFragment, responseCode: Int, message: String?) =
        Companion.showErrorDialog(fragment, responseCode, message)

    fun showErrorDialog(responseCode: Int, message: String?) = Companion.showErrorDialog(this, responseCode, message)

    fun logFailedPurchase(fragment: LiveStreamGiftFragment, purchase: Purchase?, responseCode: Int, message: String?) =
        Companion.logFailedPurchase(fragment, purchase, responseCode, message)

    fun showAddedToast(message: String?) = showAddedToast(this, message)

    /** A coin package picked in the coin list: opens its page over the stream (as LiveStreamGiftFragment2.openVipPage). */
    fun openVipLink(option: app.gift.model.CoinPackageItem) {
        try {
            val web = co.renletia.c2live.features.standalone.WebFragment()
            web.title = ""
            web.url = "https://vips.example?id=" + option.id
            web.showBackIcon = true
            val containerId = (context as? co.renletia.c2live.features.standalone.BaseActivity)?.fragmentContainerId() ?: 0
            co.renletia.c2live.utility.FragmentNavigator2.replaceFragment(parentFragmentManager, containerId, web, "Web_", 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "LiveStream/Gift_"

        /** Hands the reply body to [callback] as the parsed API result. */
        private fun parsed(callback: ResponseCallback): ResultCallback2 =
            ResultCallback2 { body -> ApiResponse.dispatch(body, callback) }

        fun setViewsClickable(clickable: Boolean, vararg views: View) {
            for (view in views) {
                view.isClickable = clickable
                view.isEnabled = clickable
            }
        }

        @JvmStatic
        fun setTopMargin(margin: Int, view: View) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = margin
            view.layoutParams = params
        }

        fun showErrorDialog(fragment: LiveStreamGiftFragment, responseCode: Int, message: String?) {
            if (fragment.isInvalidState) return
            val ctx = fragment.context ?: return
            GlobalDialogs.getInstance().showErrorCode(ctx, responseCode, message)
        }

        @JvmStatic
        fun showGiftError(fragment: LiveStreamGiftFragment, responseCode: Int, message: String?) {
            fragment.progressListener?.onGiftError(Pair(responseCode, message))
            showErrorDialog(fragment, responseCode, message)
        }

        @JvmStatic
        fun showAddedToast(fragment: LiveStreamGiftFragment, message: String?) {
            val ctx: Context = fragment.context ?: return
            Toast.makeText(ctx, message ?: "", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun refreshGiftPanel(fragment: LiveStreamGiftFragment) {
            fragment.refreshCoinLabels()
            fragment.updateSpecialPurchasePanel()
        }

        /** The purchase as the bank's deposit endpoints take it. */
        @JvmStatic
        fun purchaseToParams(purchase: Purchase): TreeMap<String, Any> {
            val map = TreeMap<String, Any>()
            map["order_id"] = purchase.orderId ?: ""
            map["purchase_state"] = purchase.purchaseState
            map["purchase_time"] = purchase.purchaseTime
            map["sku"] = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
            map["token"] = purchase.purchaseToken
            map["developer_payload"] = ""
            return map
        }

        @JvmStatic
        fun buildPurchaseLog(purchase: Purchase): TreeMap<String, Any> = purchaseToParams(purchase)

        /** Same as [purchaseToParams] (the bank/deposit parameters of a purchase). */
        @JvmStatic
        fun buildDepositParams(purchase: Purchase): TreeMap<String, Any> = purchaseToParams(purchase)

        @JvmStatic
        fun buildDepositParams(fragment: LiveStreamGiftFragment, purchase: Purchase?): LinkedHashMap<String, String> {
            val map = LinkedHashMap<String, String>()
            map["user_id"] = fragment.userProfile.user.userId
            map["device_id"] = app.secure.CipherStore.getPrimaryToken() ?: ""
            map["channel_name"] = fragment.defaultChannelName()
            map["sku"] = if (purchase != null && purchase.products.isNotEmpty()) purchase.products[0] else ""
            map["order_id"] = purchase?.orderId ?: ""
            map["token"] = purchase?.purchaseToken ?: ""
            return map
        }

        @JvmStatic
        fun buildPurchaseParams(fragment: LiveStreamGiftFragment, purchase: Purchase?): LinkedHashMap<String, String> =
            buildDepositParams(fragment, purchase)

        fun logFailedPurchase(fragment: LiveStreamGiftFragment, purchase: Purchase?, responseCode: Int, message: String?) {
            val map = TreeMap<String, Any>()
            map["response_code"] = responseCode
            if (message != null) map["response_message"] = message
            if (purchase != null) map.putAll(purchaseToParams(purchase))
            ApiRequest(fragment.context).sendRequest("bank/log_failed", "POST", "User", map, null)
        }

        /** Credits a bought coin pack on the server. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun depositPurchase(fragment: LiveStreamGiftFragment, purchase: Purchase, item: GiftProduct) {
            val map = purchaseToParams(purchase)
            ApiRequest(fragment.context).sendRequest("bank/deposit", "POST", "User", map,
                parsed(PurchaseCoinCallback(0, item, fragment, purchase, map as TreeMap<String, HashMap<String, Any>>)))
        }

        @JvmStatic
        fun processPurchase(fragment: LiveStreamGiftFragment, purchase: Purchase, position: Int, payload: String) {
            if (position in fragment.coinItems.indices) {
                depositPurchase(fragment, purchase, fragment.coinItems[position])
            } else {
                fragment.setPurchaseLoading(false)
            }
        }

        /** Banks a bought special gift on the server. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun depositSpecialGift(fragment: LiveStreamGiftFragment, purchase: Purchase, gift: LiveStreamSpecialGift) {
            val map = purchaseToParams(purchase)
            ApiRequest(fragment.context).sendRequest("bank/deposit_gift", "POST", "User", map,
                parsed(PurchaseSpecialGiftCallback(0, fragment, gift, purchase, map as TreeMap<String, HashMap<String, Any>>)))
        }

        @JvmStatic
        fun depositGiftPurchase(fragment: LiveStreamGiftFragment, purchase: Purchase, gift: LiveStreamSpecialGift) =
            depositSpecialGift(fragment, purchase, gift)

        private fun reportBillingError(fragment: LiveStreamGiftFragment, responseCode: Int) {
            fragment.setPurchaseLoading(false)
            if (BillingManager.isRecoverable(responseCode)) return
            val ctx = fragment.context ?: return
            when (responseCode) {
                3 -> (ctx as? LiveStreamActivity)?.onBillingUnavailable()
                10001 -> GlobalDialogs.getInstance().showMessage(ctx, fragment.getString(2131952014))
                10002 -> GlobalDialogs.getInstance().showMessage(ctx, fragment.getString(2131952013))
                else -> if (fragment.resumed) {
                    GlobalDialogs.getInstance().showMessage(ctx, fragment.getString(2131952345) + " - ERROR " + responseCode)
                }
            }
        }

        @JvmStatic
        fun handlePurchaseResult(fragment: LiveStreamGiftFragment, responseCode: Int) =
            reportBillingError(fragment, responseCode)

        @JvmStatic
        fun handlePurchaseError(fragment: LiveStreamGiftFragment, responseCode: Int) =
            reportBillingError(fragment, responseCode)

        @JvmStatic
        fun onPurchaseFailed(fragment: LiveStreamGiftFragment, responseCode: Int) =
            reportBillingError(fragment, responseCode)

        @JvmStatic
        fun handleGiftPurchaseError(fragment: LiveStreamGiftFragment, responseCode: Int) {
            reportBillingError(fragment, responseCode)
            fragment.updateSpecialPurchasePanel()
        }

        /** Looks for an owned coin purchase that was not deposited yet and deposits it. */
        @JvmStatic
        fun restorePurchase(fragment: LiveStreamGiftFragment, notifyUser: Boolean, responseCode: Int, message: String?) {
            val manager = fragment.purchaseController.getManager()
            manager.callback = GiftCallbacks(fragment, 7)
            if (manager.isConnected()) {
                manager.queryPurchases(GiftCallbacks(fragment, 10))
            } else {
                manager.readyCallback = GiftEventDispatcher(fragment, 0)
                manager.startConnection()
            }
        }

        /** Looks for an owned special-gift purchase that was not banked yet and banks it. */
        @JvmStatic
        fun purchaseSpecialGift(fragment: LiveStreamGiftFragment, notifyUser: Boolean, responseCode: Int, message: String?) {
            val manager = fragment.purchaseController.getManager()
            manager.callback = GiftCallbacks(fragment, 9)
            if (manager.isConnected()) {
                manager.queryPurchases(GiftCallbacks(fragment, 11))
            } else {
                manager.readyCallback = GiftEventDispatcher(fragment, 1)
                manager.startConnection()
            }
        }

        @JvmStatic
        fun retryPurchase(fragment: LiveStreamGiftFragment, notifyUser: Boolean, responseCode: Int, message: String?) =
            purchaseSpecialGift(fragment, notifyUser, responseCode, message)

        /** Starts buying a special gift: connect, look up its product, then launch the billing flow. */
        @JvmStatic
        fun startGiftPurchase(fragment: LiveStreamGiftFragment, gift: LiveStreamSpecialGift) {
            if (fragment.isPurchasing()) return
            fragment.pendingSpecialGift = gift
            fragment.setPurchaseLoading(true)
            fragment.setPurchasing(true)
            val manager = fragment.purchaseController.getManager()
            manager.purchaseCallback = GiftCallbacks(fragment, 8)
            manager.callback = GiftCallbacks(fragment, 9)
            if (manager.isConnected()) {
                manager.queryProductDetails(gift.giftItemId)
            } else {
                manager.readyCallback = GiftEventDispatcher(fragment, 1)
                manager.startConnection()
            }
        }

        @JvmStatic
        fun startPurchase(fragment: LiveStreamGiftFragment, gift: LiveStreamSpecialGift) = startGiftPurchase(fragment, gift)
    }
}
