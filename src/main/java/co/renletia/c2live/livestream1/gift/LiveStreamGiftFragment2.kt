/*
 * Shows a gift-sending sheet over a live stream, with three panels that slide sideways: the gift
 * grid, a coin-pack panel and an info panel. onCreate reads the arguments and picks the battle
 * host or guest as the target (battleKey, ownerId). onCreateView binds the panels, loads stream or
 * battle gifts from the gift store, sorts them and builds the adapters. onViewCreated styles the
 * panels by dataType, builds the slide animator sets, wires clicks and categories, and filters the
 * gifts with refreshGiftList. Coin-pack and session callbacks are registered under one string key
 * on first resume and removed in onDestroy, while the companion functions drive billing: querying
 * or connecting, turning response codes into dialogs, and posting purchase data to bank endpoints.
 */
package co.renletia.c2live.livestream1.gift

import actions.PurchaseAction
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewbinding.ViewBindings
import billing.BillingConnectionCallback
import app.databinding.CoinsPanelBinding
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.CoinsAdapter
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.purchases.BankHelper as CoinStore
import co.renletia.c2live.purchases.BillingListener
import co.renletia.c2live.purchases.BillingManager
import co.renletia.c2live.utility.UserSession as AppGlobals
import co.renletia.c2live.utility.FragmentNavigator2 as FragmentUtils
import co.renletia.c2live.utility.CommonUtils as UiUtils
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.StreamArrowBorderView
import com.android.billingclient.api.Purchase
import app.callback.ClickDispatcher as ClickAction
import app.secure.CipherStore
import app.ui.DialogManager as GlobalDialogs
import app.ui.LayoutListener as GlobalLayoutAction
import app.databinding.GiftInfoPanelBinding
import app.databinding.GiftPanelBinding
import app.gift.model.GiftProduct as CoinPackage
import app.gift.model.CoinPackageItem as VipOption
import app.api.ApiClient
import co.renletia.c2live.utility.UserSession
import app.databinding.GiftFragmentBinding
import app.listeners.ResultListener as LoadingOverlay
import callback.ActionCallback as PurchaseStateDialog
import app.listeners.ResultListener
import co.renletia.c2live.livestream1.gift.GiftPositionListener as GiftPositionListener2
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import co.renletia.c2live.livestream1.gift.CoinListAdapter as GiftCategoriesAdapter
import co.renletia.c2live.livestream1.gift.GiftListener as GiftPanelCallback
import co.renletia.c2live.livestream1.gift.TransitionAnimatorListener as SlideAnimatorListener
import co.renletia.c2live.livestream1.gift.GiftBalanceCallback as CoinsCallback
import co.renletia.c2live.livestream1.gift.GiftBalanceCallback as GiftFragmentCallback
import co.renletia.c2live.livestream1.gift.GiftPanelClickHandler as GiftClickListener
import co.renletia.c2live.livestream1.gift.GiftScrollListener3 as GiftScrollListener
import co.renletia.c2live.livestream1.gift.GiftPurchaseCallback as DepositCallback

/**
 * Helper objects built with this (GiftPanelCallback, GiftClickListener, SlideAnimatorListener,
 * GiftRunnable and others) read and change this fragment's fields. Each is told apart by the int
 * kind passed beside it, so one helper class serves several roles.
 */
class LiveStreamGiftFragment2 : LiveStreamBaseFragment() {
    /** The stream's service, kept: a tapped gift closes the panel (GiftCloseAction) before its reply sends it on the stream. */
    private var streamService: co.renletia.c2live.livestream1.LiveStreamService? = null
    /**
     * Returns the base class's service and caches it whenever it is non-null; when the base
     * returns null, the last cached service is returned instead, so the value stays reachable
     * after the base stops providing it.
     */
    override fun getLiveStreamService() = super.getLiveStreamService()?.also { streamService = it } ?: streamService
    /**
     * Horizontal manager created in onCreateView and attached to the coin list in onViewCreated,
     * so it must exist before the view is created.
     */
    lateinit var coinsLayoutManager: LinearLayoutManager
    /**
     * Read with !! in onCreateView, so it must be non-null by then; onCreate sets it (default 0)
     * only when arguments are present.
     */
    var previousSnapPosition: Int? = null
    var battleState: GiftPositionListener2? = null
    /**
     * True between onResume and onPause; the error dialogs in handleBillingError and
     * showPurchaseError appear only while it is true.
     */
    var resumed: Boolean = false
    /**
     * Replaced with a new adapter sized to the filtered list by refreshGiftList whenever that list
     * has more than one item.
     */
    lateinit var dotsAdapter: DotsAdapter
    var binding: GiftFragmentBinding? = null
    /**
     * Horizontal position of the arrow border's point, taken from the "data" argument (default 0)
     * and applied in both layout branches of onViewCreated.
     */
    var arrowPosition: Float = 0f
    var coinsLoading: LoadingOverlay? = null
    var purchaseState: PurchaseStateDialog? = null
    var purchaseLoading: LoadingOverlay? = null
    /** Told (Pair(code, message)) when sending or buying a gift fails. */
    var liveStreamState: ResultListener? = null
    /** Told true while a purchase runs and false after it (same listener as [purchaseLoading]). */
    var purchaseListener: ResultListener?
        get() = purchaseLoading
        set(value) {
            purchaseLoading = value
        }
    /** The failure listener as the send-gift reply calls it: onErrorReceived(Pair(code, message)) tells [liveStreamState]. */
    val errorListener: GiftErrorListener?
        get() = liveStreamState?.let { listener -> GiftErrorListener { listener.onResult(it) } }
    /** Opened inside another panel: the VIP button leads to BriroMex instead of the VIP levels page. */
    var isEmbedded: Boolean = false
    /** The coin packs shown in the coins panel (same list as [giftItems]). */
    val coinItems: ArrayList<CoinPackage> get() = giftItems
    val appContext: android.content.Context get() = hostContext
    val requestContext: android.content.Context? get() = context
    lateinit var giftAdapter: GiftAdapter2
    lateinit var giftCategoriesAdapter: GiftCategoriesAdapter
    lateinit var giftLayoutManager: LinearLayoutManager
    lateinit var giftCategoriesLayoutManager: LinearLayoutManager
    lateinit var coinsAdapter: CoinsAdapter

    /**
     * Read once, when the fragment is constructed, from the UserSession singleton;
     * buildDepositParams takes the user id from it.
     */
    val profile: Profile = UserSession.getInstance().profile
    /**
     * From "data_type" (-1 when there are no arguments). Values 3 and 4 pick the pointed-top
     * layout with 16 dp margins, and 1 makes refreshGiftList use the private category gift map.
     */
    var dataType = -1
    /**
     * From "data2" (default -1). A value of 1 targets the battle host and any other value the
     * guest; 1 or 2 loads battle gifts and sets the arrow colour; anything else loads stream gifts
     * and shows the gift options.
     */
    var dataMode = -1
    /**
     * Channel name of the battle profile chosen in onCreate; ownerId holds that profile's user id.
     */
    var battleKey = ""
    var ownerId = ""
    /**
     * Animator sets built in onViewCreated: show moves the gifts out and the coins panel in,
     * overlay moves the gifts out and the info panel in, and hide moves them back.
     */
    val hideAnimatorSet = AnimatorSet()
    val showAnimatorSet = AnimatorSet()
    val overlayAnimatorSet = AnimatorSet()
    val hideAnimators = ArrayList<Animator>()
    val showAnimators = ArrayList<Animator>()
    val overlayAnimators = ArrayList<Animator>()
    /**
     * The fragment's own copies of the store's reward coin items, rebuilt by copyGiftList and
     * shown by CoinsAdapter; JvmField exposes it as a plain field to Java callers.
     */
    @JvmField val giftItems = ArrayList<CoinPackage>()
    val uiHandler = Handler(Looper.getMainLooper())

    init {
        Handler(Looper.getMainLooper())
    }

    /**
     * Every gift for the current mode, filled once in onCreateView; refreshGiftList filters from
     * it and never changes it.
     */
    val allGifts = ArrayList<LiveStreamGift>()
    /**
     * Makes the callback registration in onResume happen only on the first resume of this
     * instance.
     */
    var firstResume = true
    /**
     * All its pending messages and callbacks are dropped in onDestroy, so nothing queued on it
     * runs after the fragment is destroyed.
     */
    val callbackHandler = Handler(Looper.getMainLooper())
    /**
     * Set true by updateCoinsPanel for type 1 (coin count) and false for type 2 (price).
     */
    var isCoinCountMode = true

    /**
     * Resolved on first use, which needs an attached context because of context!!; showGiftPanel
     * uses it for the recharge button text.
     */
    val accentColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.sea_serpent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The block runs only when arguments exist; inside it the values are read through
        // requireArguments, with defaults for the float and the ints that allow one.
        arguments?.apply {
            dataType = requireArguments().getInt("data_type")
            arrowPosition = requireArguments().getFloat("data", 0f)
            dataMode = requireArguments().getInt("data2", -1)
            previousSnapPosition = requireArguments().getInt("previous_snap_position", 0)
        }

        ContextCompat.getColor(context!!, R.color.sea_serpent)
        ContextCompat.getColor(context!!, R.color.black_87_a)
        // Example: dataMode 1 takes the battle host's channel and user id and returns early;
        // dataMode 2 or -1 falls through to the guest profile.
        if (dataMode == 1) {
            battleKey = currentStream().battle.hostProfile.channelName
            ownerId = currentStream().battle.hostProfile.user.userId
            return
        }
        battleKey = currentStream().battle.guestProfile.channelName
        ownerId = currentStream().battle.guestProfile.user.userId
    }

    /**
     * Binds each required child view in turn. missingId always holds the last ID tried, so when a
     * lookup returns null, the exception below names the view that is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_stream_gift2, container, false)
        var missingId = 2131362070
        val coinsPanelView = ViewBindings.findChildViewById<View>(view, 2131362070)
        if (coinsPanelView != null) {
            val coinsPanel = CoinsPanelBinding.bind(coinsPanelView)
            missingId = 2131362079
            val infoPanelView = ViewBindings.findChildViewById<View>(view, 2131362079)
            if (infoPanelView != null) {
                val infoPanel = GiftInfoPanelBinding.bind(infoPanelView)
                missingId = 2131362084
                val giftPanelView = ViewBindings.findChildViewById<View>(view, 2131362084)
                if (giftPanelView != null) {
                    val giftPanel = GiftPanelBinding.bind(giftPanelView)
                    val root = view as ConstraintLayout
                    missingId = 2131363730
                    val arrowBorder = ViewBindings.findChildViewById<StreamArrowBorderView>(view, 2131363730)
                    if (arrowBorder != null) {
                        // The built binding is kept in the field, and every later panel access
                        // goes through binding!!, so those calls need this step to have run.
                        binding = GiftFragmentBinding(root, coinsPanel, infoPanel, giftPanel, root, arrowBorder, 6)
                        // The panel area LayoutListener sizes to the sheet (GlobalLayoutAction kind 2).
                        binding!!.content = giftPanel.rootLayout
                        giftLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        val gifts = allGifts
                        // Stream gifts for modes other than 1 and 2, battle gifts for modes 1 and
                        // 2.
                        if (dataMode != 1 && dataMode != 2) {
                            gifts.addAll(LiveStreamBaseFragment.getGiftStore().streamGifts)
                        } else {
                            gifts.addAll(LiveStreamBaseFragment.getGiftStore().battleGifts)
                        }

                        ((binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout)
                            .setBackgroundGradient(0, 0, 0)

                        // The sort runs before the adapter is built. The sorted order is what the
                        // adapter sees when refreshGiftList finds no category ids; with ids, the
                        // order follows the id list instead.
                        gifts.sortWith(compareBy { androidx.navigation.internal.b_2(this).invoke(it) as Comparable<*>? })

                        val dotsRecyclerView = (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView
                        // Page the gift adapter starts on, carried over through the
                        // "previous_snap_position" argument.
                        val snapPosition = previousSnapPosition!!
                        val categoryCallback = GiftPanelCallback(this, 1)
                        val pageCallback = GiftPanelCallback(this, 2)
                        giftAdapter = GiftAdapter2(context!!, this, gifts, dotsRecyclerView, snapPosition,
                                categoryCallback, pageCallback)

                        // Outside battles, the count, balance and recharge views become INVISIBLE
                        // rather than GONE, so they keep their space in the layout.
                        if (dataMode != 1 && dataMode != 2) {
                            (binding!!.giftPanel as GiftPanelBinding).giftOptionsView.visibility = View.VISIBLE
                            (binding!!.giftPanel as GiftPanelBinding).giftCountView.visibility = View.INVISIBLE
                            (binding!!.giftPanel as GiftPanelBinding).coinBalanceText.visibility = View.INVISIBLE
                            (binding!!.giftPanel as GiftPanelBinding).coinBalanceIcon.visibility = View.INVISIBLE
                            (binding!!.giftPanel as GiftPanelBinding).rechargeButton.visibility = View.INVISIBLE
                        }
                        // Fills giftItems before CoinsAdapter is built on that list; onViewCreated
                        // later checks it for emptiness.
                        copyGiftList()
                        this.coinsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        this.coinsAdapter = CoinsAdapter(context, giftItems)
                        return binding!!.root
                    }
                }
            }
        }
        // Reached only when a required child is absent; getResourceName turns the ID into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Removes everything registered under the shared key in onResume and registerGiftListeners, so
     * the stores keep no callback that points at this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        CoinStore.responseCallbacks.remove("LiveStream/Gift/Battle_")
        CoinStore.responseCallbacks.remove("LiveStream/Gift/Battle_")
        CoinStore.responseListeners.remove("LiveStream/Gift/Battle_")
        CoinStore.responseListeners.remove("LiveStream/Gift/Battle_")
        val controller = AppGlobals.getInstance().session
        controller.callbacks.remove("LiveStream/Gift/Battle_")
        this.callbackHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Registers the balance and gift callbacks once per instance, guarded by firstResume. resumed
     * is set on every resume so that the error dialogs can show again.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            val balanceCallback = CoinsCallback(this, 1)
            val balanceErrorCallback = GiftFragmentCallback(this, 1)
            CoinStore.registerResponseCallback("LiveStream/Gift/Battle_", balanceCallback)
            CoinStore.registerResponseCallback("LiveStream/Gift/Battle_", balanceErrorCallback)
            val giftCallback = GiftFragmentCallback(this, 2)
            AppGlobals.getInstance().session.registerCallback("LiveStream/Gift/Battle_", giftCallback)
        }
        resumed = true
    }

    /**
     * Needs binding, giftAdapter, giftLayoutManager and coinsAdapter from onCreateView; it lays
     * out the panels, builds the animations and then filters the gifts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val giftPanel = binding!!.giftPanel as GiftPanelBinding
        val coinsPanel = binding!!.coinsPanel as CoinsPanelBinding
        val infoPanel = binding!!.infoPanel as GiftInfoPanelBinding
        val arrowBorder = binding!!.arrowBorder as StreamArrowBorderView

        giftPanel.extraActionView.visibility = View.INVISIBLE
        giftPanel.extraBadgeView.visibility = View.INVISIBLE
        giftPanel.extraLabelView.visibility = View.INVISIBLE
        giftPanel.extraIconView.visibility = View.INVISIBLE
        giftPanel.extraHintView.visibility = View.INVISIBLE
        giftPanel.giftsContainer.visibility = View.VISIBLE
        giftPanel.dotIndicator.visibility = View.INVISIBLE
        giftPanel.dotsRecyclerView.visibility = View.VISIBLE
        // Starts the balance label from the coin store's current count; refreshCoinBalance updates
        // it later.
        giftPanel.coinBalanceText.text = UiUtils.formatCount(CoinStore.helper.coins)

        val giftPanelMargin = giftPanel.rechargeButton.layoutParams as ViewGroup.MarginLayoutParams
        val coinsPanelMargin = (coinsPanel.coinIcon as AppCompatImageView)
                .layoutParams as ViewGroup.MarginLayoutParams
        val giftWalletLabelMargin = (coinsPanel.balanceText as AppCompatTextView)
                .layoutParams as ViewGroup.MarginLayoutParams
        val coinListMargin = (coinsPanel.coinsList as RecyclerView)
                .layoutParams as ViewGroup.MarginLayoutParams

        // Types other than 3 and 4 draw no top point and clear the four margins. Types 3 and 4
        // clear the panel backgrounds and corners, move the guideline, add 12 dp under the dot
        // indicator, draw the point and set 16 dp top margins.
        if (dataType != 3 && dataType != 4) {
            arrowBorder.setShouldDrawPointTop(false)
            arrowBorder.setXPosOfPoint(arrowPosition)
            giftPanelMargin.setMargins(0, 0, 0, 0)
            coinsPanelMargin.setMargins(0, 0, 0, 0)
            giftWalletLabelMargin.setMargins(0, 0, 0, 0)
            coinListMargin.setMargins(0, 0, 0, 0)
        } else {
            val giftBackground = giftPanel.panelBackground
            giftBackground.setCornerRadiusPercent(0f)
            giftBackground.setBackgroundGradient(
                    ContextCompat.getColor(giftBackground.context, R.color.transparent_black), 0, 0)
            giftBackground.setStroke(0f, ContextCompat.getColor(giftBackground.context, R.color.transparent_black))

            val infoBackground = infoPanel.panelBackground as BaseConstraintLayout
            infoBackground.setCornerRadiusPercent(0f)
            infoBackground.setBackgroundGradient(
                    ContextCompat.getColor(infoBackground.context, R.color.transparent_black), 0, 0)
            infoBackground.setStroke(0f, ContextCompat.getColor(infoBackground.context, R.color.transparent_black))

            val walletLabelParams = (infoPanel.guideline as Guideline)
                    .layoutParams as ConstraintLayout.LayoutParams
            // Places the info panel's guideline at 11% of the parent; the params are assigned back
            // so the change is applied.
            walletLabelParams.guidePercent = 0.11f
            (infoPanel.guideline as Guideline).layoutParams = walletLabelParams

            val dotIndicator = giftPanel.dotIndicator
            val giftListParams = (giftPanel.dotIndicator
                    .layoutParams as ViewGroup.MarginLayoutParams)
            giftListParams.bottomMargin = UiUtils.dpToPx(12)
            dotIndicator.layoutParams = giftListParams

            arrowBorder.setShouldDrawPointTop(true)
            arrowBorder.setXPosOfPoint(arrowPosition)

            val margin3 = UiUtils.dpToPx(16)
            giftPanelMargin.setMargins(0, margin3, 0, 0)
            coinsPanelMargin.setMargins(0, margin3, 0, 0)
            giftWalletLabelMargin.setMargins(0, margin3, 0, 0)
            coinListMargin.setMargins(0, margin3, 0, 0)

            // Any dataMode other than 1 or 2 keeps the arrow border's existing paint colour.
            when (dataMode) {
                1 -> arrowBorder.setPaintColor(ContextCompat.getColor(context!!, 2131099675))
                2 -> arrowBorder.setPaintColor(ContextCompat.getColor(context!!, 2131100527))
            }
        }

        // The margin objects are assigned back to their views so that edits made in either branch
        // take effect.
        giftPanel.rechargeButton.layoutParams = giftPanelMargin
        (coinsPanel.coinIcon as AppCompatImageView).layoutParams = coinsPanelMargin
        (coinsPanel.balanceText as AppCompatTextView).layoutParams = giftWalletLabelMargin
        (coinsPanel.coinsList as RecyclerView).layoutParams = coinListMargin

        giftPanel.giftsRecyclerView.layoutManager = giftLayoutManager
        giftPanel.giftsRecyclerView.adapter = giftAdapter
        giftPanel.giftsRecyclerView.adapter = giftAdapter

        // The indicator is sized from the full, unfiltered list; refreshGiftList later only moves
        // its selection within this count.
        giftPanel.dotIndicator.setItemCount(giftAdapter.itemCount)
        (coinsPanel.coinsList as RecyclerView).layoutManager = coinsLayoutManager
        (coinsPanel.coinsList as RecyclerView).adapter = coinsAdapter

        giftCategoriesAdapter = GiftCategoriesAdapter(context!!, true)

        // Loads coin packs from the network only when the store had no reward items to copy in
        // onCreateView.
        if (giftItems.isEmpty()) {
            registerGiftListeners()
        }

        val property = View.TRANSLATION_X

        // Gift panel <-> coins panel
        val stokeSlideOffset = UiUtils.getScreenWidth(context) * 1.05f
        val giftsOut = ObjectAnimator.ofFloat(giftPanel.content, property, -stokeSlideOffset)
        val coinsIn = ObjectAnimator.ofFloat(coinsPanel.panel as BaseConstraintLayout, property, 0f)
        showAnimators.add(giftsOut)
        showAnimators.add(coinsIn)
        showAnimatorSet.duration = 200L
        // Listener kinds 0 to 3 mark which transition ended: 0 coins shown, 1 coins hidden, 2 info
        // shown, 3 info hidden.
        showAnimatorSet.addListener(SlideAnimatorListener(this, stokeSlideOffset, 0))
        showAnimatorSet.playTogether(showAnimators)

        val coinsOut = ObjectAnimator.ofFloat(coinsPanel.panel as BaseConstraintLayout, property, stokeSlideOffset)
        val giftsBack = ObjectAnimator.ofFloat(giftPanel.content, property, 0f)
        hideAnimators.add(coinsOut)
        hideAnimators.add(giftsBack)
        hideAnimatorSet.duration = 200L
        hideAnimatorSet.addListener(SlideAnimatorListener(this, stokeSlideOffset, 1))
        hideAnimatorSet.playTogether(hideAnimators)

        // Gift panel <-> info panel
        val slideOffset = UiUtils.getScreenWidth(context) * 1.05f
        val giftsOutForInfo = ObjectAnimator.ofFloat(giftPanel.content, property, -slideOffset)
        val infoIn = ObjectAnimator.ofFloat(infoPanel.panel as BaseConstraintLayout, property, 0f)
        overlayAnimators.add(giftsOutForInfo)
        overlayAnimators.add(infoIn)
        overlayAnimatorSet.duration = 200L
        overlayAnimatorSet.addListener(SlideAnimatorListener(this, slideOffset, 2))
        overlayAnimatorSet.playTogether(overlayAnimators)

        val infoOut = ObjectAnimator.ofFloat(infoPanel.panel as BaseConstraintLayout, property, slideOffset)
        val giftsBackFromInfo = ObjectAnimator.ofFloat(giftPanel.content, property, 0f)
        hideAnimators.add(infoOut)
        hideAnimators.add(giftsBackFromInfo)
        hideAnimatorSet.duration = 200L
        hideAnimatorSet.addListener(SlideAnimatorListener(this, slideOffset, 3))
        hideAnimatorSet.playTogether(hideAnimators)

        // Click kinds: 0 recharge opens the coins panel path, 1 is the coins panel back button, 2
        // is the info panel back button.
        giftPanel.rechargeButton.setOnClickListener(GiftClickListener(this, 0))
        (coinsPanel.backButton as View).setOnClickListener(GiftClickListener(this, 1))
        infoPanel.backButton.setOnClickListener(GiftClickListener(this, 2))
        (infoPanel.confirmButton as BaseTextView).setOnClickListener(ClickAction(this, 13))
        (binding!!.container as ConstraintLayout).viewTreeObserver
                .addOnGlobalLayoutListener(GlobalLayoutAction(this, 2))

        // Sized from the full list first; refreshGiftList replaces it when the filtered list has
        // more than one item.
        dotsAdapter = DotsAdapter(giftAdapter.itemCount)
        giftPanel.dotsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        giftPanel.dotsRecyclerView.adapter = dotsAdapter
        // The snap helper makes the dots list settle on one item after it is flung.
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(giftPanel.dotsRecyclerView)
        // Gift list scrolling is reported through this listener, which keeps its own reference to
        // the fragment.
        giftPanel.giftsRecyclerView.addOnScrollListener(GiftScrollListener(this))

        giftCategoriesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        giftPanel.categoriesRecyclerView.layoutManager = giftCategoriesLayoutManager
        // The category list is shared with the gift store, so isSelected changes made here are
        // seen by the store and by later fragments.
        giftCategoriesAdapter.setItems(LiveStreamBaseFragment.getGiftStore().categoryList)
        giftCategoriesAdapter.onGiftCategorySelectedListener = GiftPanelCallback(this, 0)
        giftPanel.categoriesRecyclerView.adapter = giftCategoriesAdapter
        // Posted so that GiftRunnable kind 0 runs after the categories list has been laid out.
        giftPanel.categoriesRecyclerView.post(GiftRunnable(this, 0))

        // A restricted category that is still selected falls back to category "0"
        val boosterPosition = LiveStreamBaseFragment.getGiftStore().categoryList.indexOfFirst {
            LiveStreamBaseFragment.getGiftStore().isRestrictedCategory(it.id) && it.isSelected
        }
        // Example: a restricted category is found selected. It is deselected, and when a category
        // with id "0" exists, that one is selected with index 0 and key "ALL". When no such
        // category exists, the index and key stay as they were.
        if (boosterPosition != -1) {
            LiveStreamBaseFragment.getGiftStore().categoryList[boosterPosition].isSelected = false
            LiveStreamBaseFragment.getGiftStore().categoryList.firstOrNull { it.id == "0" }?.also {
                LiveStreamBaseFragment.getGiftStore().selectedCategoryIndex = 0
                it.isSelected = true
                LiveStreamBaseFragment.getGiftStore().selectedCategoryKey = "ALL"
            }
            giftCategoriesAdapter.notifyDataSetChanged()
            giftPanel.categoriesRecyclerView.scrollToPosition(
                    LiveStreamBaseFragment.getGiftStore().selectedCategoryIndex)
        }

        // Runs after the fallback above, so the start position comes from the possibly reset
        // selectedCategoryIndex.
        refreshGiftList()
    }

    /**
     * Opens the VIP page for the chosen option in a WebFragment that replaces the current one in
     * the activity's container under tag "Web_". Any exception is printed and no navigation
     * happens.
     */
    fun openVipPage(vipDurationOption: VipOption) {
        try {
            val url = "https://vips.example?id=" + vipDurationOption.id
            val fragmentManager = parentFragmentManager
            val startWebFragment = WebFragment()
            startWebFragment.title = ""
            startWebFragment.setUrl(url)
            startWebFragment.showBackIcon = true
            FragmentUtils.replaceFragment(fragmentManager, getActivityMode(), startWebFragment, "Web_", 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds giftItems by clearing it and creating a new CoinPackage for each store item filled
     * through copyFrom, so the list holds its own objects instead of the store's.
     */
    fun copyGiftList() {
        val list = giftItems
        list.clear()
        val size = CoinStore.helper.rewardCoinItems.size
        for (i in 0 until size) {
            val gift = CoinStore.helper.rewardCoinItems[i]
            val giftCopy = CoinPackage()
            giftCopy.copyFrom(gift)
            list.add(giftCopy)
        }
    }

    /**
     * Filters allGifts by the id list of the session's selected category key. Example: ids
     * ["5","2"] over gifts 2, 3 and 5 give [5, 2], in id-list order. Unknown ids are skipped, a
     * repeated id adds its gift twice, and a null or empty list uses the whole list.
     */
    fun refreshGiftList() {
        var filteredGifts = ArrayList<LiveStreamGift>()
        val giftIds: List<String>? = if (dataType == 1) {
            LiveStreamBaseFragment.getGiftStore()
                    .privateCategoryGifts[AppGlobals.getInstance().session.selectedCategoryKey]
        } else {
            LiveStreamBaseFragment.getGiftStore()
                    .categoryGiftMap[AppGlobals.getInstance().session.selectedCategoryKey]
        }
        val allGifts = allGifts

        if (giftIds != null && giftIds.isNotEmpty()) {
            for (id in giftIds) {
                for (gift in allGifts) {
                    if (id == gift.id.toString()) {
                        filteredGifts.add(gift)
                    }
                }
            }
        } else {
            // Assigns the same list object rather than a copy, so the adapter then holds allGifts
            // itself.
            filteredGifts = allGifts
        }
        giftAdapter.gifts = filteredGifts
        // The dots appear only when there is more than one item; with one or none they turn
        // invisible but keep their space.
        if (giftAdapter.itemCount > 1) {
            dotsAdapter = DotsAdapter(giftAdapter.itemCount)
            (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView.adapter = dotsAdapter
            (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView.visibility = View.VISIBLE
        } else {
            (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView.visibility = View.INVISIBLE
        }
        (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView.invalidate()
        (binding!!.giftPanel as GiftPanelBinding).dotsRecyclerView.requestLayout()

        val adapter = giftAdapter
        // Start page of the selected category; selectedCategoryIndex must be a valid index into
        // categoryList or this throws.
        val startPosition = LiveStreamBaseFragment.getGiftStore()
                .categoryList[LiveStreamBaseFragment.getGiftStore().selectedCategoryIndex].giftPosition
        val dotsView = adapter.dotsView
        adapter.scrollPosition = startPosition
        adapter.currentPage = startPosition
        // recyclerView is nullable on the adapter, so the scroll is skipped until the adapter has
        // one.
        adapter.recyclerView?.scrollToPosition(startPosition)
        if (adapter.itemCount > 1) {
            dotsView.visibility = View.VISIBLE
        } else {
            dotsView.visibility = View.INVISIBLE
        }
        giftAdapter.notifyDataSetChanged()

        val dotIndicator = (binding!!.giftPanel as GiftPanelBinding).dotIndicator
        val selectedPosition = LiveStreamBaseFragment.getGiftStore()
                .categoryList[LiveStreamBaseFragment.getGiftStore().selectedCategoryIndex].giftPosition
        // Moves the indicator only when the position is within its count; otherwise it keeps its
        // previous selection.
        if (selectedPosition >= 0 && selectedPosition < dotIndicator.count) {
            dotIndicator.selectedIndex = selectedPosition
            dotIndicator.invalidate()
        }
    }

    /**
     * Casts the context to LiveStreamActivity, so it throws when the fragment is hosted anywhere
     * else.
     */
    val purchaseController: BillingListener get() = (context as LiveStreamActivity).purchaseHelper

    /**
     * Container id used for fragment replacement; 0 when the host is not a BaseActivity.
     */
    fun getActivityMode(): Int = (context as? BaseActivity)?.fragmentContainerId() ?: 0

    /**
     * Under LiveStreamActivity only, stores callbacks under the shared key and asks CoinStore to
     * load items for that key; under any other host, nothing is registered or loaded.
     */
    fun registerGiftListeners() {
        val loadedCallback = CoinsCallback(this, 0)
        val errorCallback = GiftFragmentCallback(this, 0)
        if (context is LiveStreamActivity) {
            if ("LiveStream/Gift/Battle_".isNotBlank()) {
                CoinStore.responseCallbacks["LiveStream/Gift/Battle_"] = loadedCallback
            }
            if ("LiveStream/Gift/Battle_".isNotBlank()) {
                CoinStore.responseCallbacks["LiveStream/Gift/Battle_"] = errorCallback
            }
            CoinStore.loadItemsForTag(context!!, "LiveStream/Gift/Battle_")
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    fun setPurchaseLoading(isLoading: Boolean) {
        purchaseLoading?.onResult(isLoading)
    }

    /** Same as [setPurchaseLoading]. */
    fun setLoading(isLoading: Boolean) = setPurchaseLoading(isLoading)

    fun isDestroyed(): Boolean = isHostDestroyed()

    /**
     * False when the host is not a LiveStreamActivity.
     */
    val isPurchasing: Boolean
        get() {
            val activity = context as? LiveStreamActivity
            return activity?.isPurchasing() ?: false
        }

    /**
     * Sets each panel to its start position and then runs the animation; if starting throws, the
     * panels jump straight to their end positions. Example isShow true: gifts at 0, coins at
     * +offset, ending with gifts at -offset and coins at 0.
     */
    fun animateSlide(isShow: Boolean) {
        // Off-screen offset: slightly more than the screen width
        val stokeSlideOffset = UiUtils.getScreenWidth(context) * 1.05f

        if (isShow) {
            try {
                (binding!!.giftPanel as GiftPanelBinding).content.translationX = 0f
                ((binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX =
                        stokeSlideOffset
                showAnimatorSet.start()
            } catch (e: Exception) {
                e.printStackTrace()
                (binding!!.giftPanel as GiftPanelBinding).content.translationX = -stokeSlideOffset
                ((binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = 0f
            }
            return
        }
        try {
            (binding!!.giftPanel as GiftPanelBinding).content.translationX = -stokeSlideOffset
            ((binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX = 0f
            hideAnimatorSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
            (binding!!.giftPanel as GiftPanelBinding).content.translationX = 0f
            ((binding!!.coinsPanel as CoinsPanelBinding).panel as BaseConstraintLayout).translationX =
                    stokeSlideOffset
        }
    }

    /**
     * With shouldChange true, fills the info panel and slides it in: type 1 shows a coin count,
     * type 2 a price with a package image, and any other type only slides. With shouldChange
     * false, it slides back from the info panel.
     */
    fun updateCoinsPanel(count: Int, type: Int, shouldChange: Boolean) {
        val stokeSlideOffset = UiUtils.getScreenWidth(context) * 1.05f
        if (shouldChange) {
            try {
                (binding!!.giftPanel as GiftPanelBinding).content.translationX = 0f
                ((binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX =
                        stokeSlideOffset
                // Type 1 example: count 50 sets the title from R.string.count_coins with "50",
                // shows the coin container and hides the package image.
                if (type == 1) {
                    isCoinCountMode = true
                    (binding!!.infoPanel as GiftInfoPanelBinding).titleText.text =
                            getString(R.string.count_coins, count.toString())
                    ((binding!!.infoPanel as GiftInfoPanelBinding).coinContainer as BaseConstraintLayout)
                            .visibility = View.VISIBLE
                    ((binding!!.infoPanel as GiftInfoPanelBinding).packageImage as AppCompatImageView)
                            .visibility = View.INVISIBLE
                    ((binding!!.infoPanel as GiftInfoPanelBinding).countText as BaseTextView).text =
                            count.toString()
                    val coin = coinDrawableRes(count)
                    ((binding!!.infoPanel as GiftInfoPanelBinding).coinImage as AppCompatImageView)
                            .setImageDrawable(ContextCompat.getDrawable(context!!, coin))
                } else if (type == 2) {
                    // Type 2 formats the count through formatCount for the price title and shows
                    // the package image in place of the coin container.
                    isCoinCountMode = false
                    (binding!!.infoPanel as GiftInfoPanelBinding).titleText.text =
                            getString(R.string.count_price, UiUtils.formatCount(count))
                    ((binding!!.infoPanel as GiftInfoPanelBinding).coinContainer as BaseConstraintLayout)
                            .visibility = View.INVISIBLE
                    ((binding!!.infoPanel as GiftInfoPanelBinding).packageImage as AppCompatImageView)
                            .visibility = View.VISIBLE
                    val coinPackage = coinDrawableRes(count)
                    ((binding!!.infoPanel as GiftInfoPanelBinding).packageImage as AppCompatImageView)
                            .setImageDrawable(ContextCompat.getDrawable(context!!, coinPackage))
                }
                // Runs after the texts and images are set, so the panel slides in already filled;
                // an exception here puts the panels at their end positions at once.
                overlayAnimatorSet.start()
            } catch (e: Exception) {
                e.printStackTrace()
                (binding!!.giftPanel as GiftPanelBinding).content.translationX = -stokeSlideOffset
                ((binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = 0f
            }
            return
        }
        try {
            (binding!!.giftPanel as GiftPanelBinding).content.translationX = -stokeSlideOffset
            ((binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX = 0f
            hideAnimatorSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
            (binding!!.giftPanel as GiftPanelBinding).content.translationX = 0f
            ((binding!!.infoPanel as GiftInfoPanelBinding).panel as BaseConstraintLayout).translationX =
                    stokeSlideOffset
        }
    }

    /**
     * Hides the hint and recolours recharge before sliding. The bare cast throws a
     * ClassCastException under any other host before the slide starts.
     */
    fun showGiftPanel() {
        (binding!!.giftPanel as GiftPanelBinding).hintView.visibility = View.GONE
        (binding!!.giftPanel as GiftPanelBinding).rechargeButton.setTextColor(accentColor)
        // Only valid while hosted by LiveStreamActivity
        context as LiveStreamActivity
        animateSlide(true)
    }

    /**
     * Writes the same formatted coin count into the gift panel label and the coins panel label, so
     * the two stay equal.
     */
    fun refreshCoinBalance() {
        val text = UiUtils.formatCount(CoinStore.helper.coins)
        (binding!!.giftPanel as GiftPanelBinding).coinBalanceText.text = text
        ((binding!!.coinsPanel as CoinsPanelBinding).balanceText as AppCompatTextView).text = text
    }

    companion object {
        /** Same as [handleBillingError]. */
        @JvmStatic
        fun handlePurchaseError(fragment: LiveStreamGiftFragment2, responseCode: Int) =
            handleBillingError(fragment, responseCode)

        /** Same as [startBillingFlow]. */
        @JvmStatic
        fun startPurchaseFlow(fragment: LiveStreamGiftFragment2, notifyUser: Boolean, responseCode: Int,
                              responseMessage: String?) =
            startBillingFlow(fragment, notifyUser, responseCode, responseMessage)

        /** Same as [handleBillingError]. */
        @JvmStatic
        fun onPurchaseFailed(fragment: LiveStreamGiftFragment2, responseCode: Int) =
            handleBillingError(fragment, responseCode)

        /** Same as [buildPurchaseMap]. */
        @JvmStatic
        fun buildDepositParams(purchase: Purchase): TreeMap<String, Any> = buildPurchaseMap(purchase)

        /** A coin pack left over from a failed purchase ([responseCode]/[message]) is being deposited now: logs that failure. */
        @JvmStatic
        fun processPurchase(fragment: LiveStreamGiftFragment2, purchase: Purchase, responseCode: Int, message: String) =
            logPurchaseFailure(fragment, purchase, responseCode, message)

        /**
         * Collects the response code, the message when present, and the purchase fields when a
         * purchase is given, then posts them to bank/log_failed with no reply handler. products[0]
         * needs at least one product, and TreeMap orders the keys alphabetically.
         */
        @JvmStatic
        fun logPurchaseFailure(fragment: LiveStreamGiftFragment2, purchase: Purchase?, responseCode: Int,
                               responseMessage: String?) {
            val map = TreeMap<String, Any>()
            map["response_code"] = responseCode
            if (responseMessage != null) {
                map["response_message"] = responseMessage
            }
            if (purchase != null) {
                map["order_id"] = purchase.orderId ?: ""
                map["purchase_state"] = purchase.purchaseState
                map["purchase_time"] = purchase.purchaseTime
                map["sku"] = purchase.products[0]
                map["token"] = purchase.purchaseToken
            }
            ApiClient(fragment.context).sendRequest("bank/log_failed", "POST", "User", map, null)
        }

        /**
         * Posts the map from buildPurchaseMap to bank/deposit; DepositCallback kind 0 receives
         * that same map, the coin pack and the purchase to handle the reply.
         */
        @JvmStatic
        fun depositPurchase(fragment: LiveStreamGiftFragment2, purchase: Purchase, coinPackage: CoinPackage) {
            val map = buildPurchaseMap(purchase)
            ApiClient(fragment.context).sendRequest("bank/deposit", "POST", "User", map,
                    DepositCallback(fragment, map, coinPackage, purchase, 0))
        }

        /**
         * Turns enabled, clickable and focusable on or off together for each view given; the
         * fragment argument is not used.
         */
        @JvmStatic
        fun setViewsEnabled(fragment: LiveStreamGiftFragment2, enabled: Boolean, vararg views: View) {
            for (view in views) {
                view.isEnabled = enabled
                view.isClickable = enabled
                view.isFocusable = enabled
            }
        }

        /**
         * Keys keep insertion order. When purchase is null, or has no products, sku is empty, and
         * order_id and token are empty when missing; the device id comes from CipherStore.
         */
        @JvmStatic
        fun buildDepositParams(fragment: LiveStreamGiftFragment2, purchase: Purchase?): LinkedHashMap<String, Any> {
            val map = LinkedHashMap<String, Any>()
            map["user_id"] = fragment.profile.user.userId
            map["device_id"] = CipherStore.getPrimaryToken()
            map["channel_name"] = fragment.currentStream().channelName()
            map["sku"] = if (purchase != null && purchase.products.isNotEmpty()) purchase.products[0] else ""
            map["order_id"] = purchase?.orderId ?: ""
            map["token"] = purchase?.purchaseToken ?: ""
            return map
        }

        /**
         * Always clears the purchase loading state first, then does nothing more for recoverable
         * codes or while a purchase runs. Code 3 tells the activity that billing is unavailable,
         * 10001 and 10002 show fixed messages, and any other code shows a message with "ERROR
         * <code>" only while resumed.
         */
        @JvmStatic
        fun handleBillingError(fragment: LiveStreamGiftFragment2, responseCode: Int) {
            fragment.setPurchaseLoading(false)
            if (!BillingManager.isRecoverable(responseCode) &&
                    !fragment.isPurchasing) {
                if (responseCode != 3) {
                    if (responseCode == 10001) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showMessage(fragment.context, fragment.getString(2131952014))
                        return
                    }
                    if (responseCode == 10002) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showMessage(fragment.context, fragment.getString(2131952013))
                        return
                    }
                    if (fragment.resumed) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showMessage(fragment.context,
                                fragment.getString(2131952345) + " - ERROR " + responseCode)
                        return
                    }
                } else {
                    val context = fragment.context
                    if (context is LiveStreamActivity) {
                        context.onBillingUnavailable()
                    }
                }
            }
        }

        /**
         * Returns at once while a purchase runs; otherwise it shows loading. When connected, it
         * queries purchases through PurchaseAction kind 1. When not, it sets readyCallback kind 2
         * before startConnection, so the callback is in place when the connection completes.
         */
        @JvmStatic
        fun startBillingFlow(fragment: LiveStreamGiftFragment2, notifyUser: Boolean, responseCode: Int,
                             responseMessage: String?) {
            if (fragment.isPurchasing) {
                return
            }
            fragment.setPurchaseLoading(true)
            if (fragment.purchaseController.getManager().isConnected()) {
                fragment.purchaseController.getManager()
                        .queryPurchases(PurchaseAction(fragment, notifyUser, responseCode, responseMessage, 1))
                return
            }
            val billingManager = fragment.purchaseController.getManager()
            billingManager.readyCallback = BillingConnectionCallback(fragment, 2)
            billingManager.startConnection()
        }

        /**
         * Shows the error-code dialog only while resumed; when paused, the error is dropped
         * without being shown.
         */
        @JvmStatic
        fun showPurchaseError(fragment: LiveStreamGiftFragment2, responseCode: Int, responseMessage: String?) {
            if (!fragment.resumed) {
                return
            }
            // GlobalDialogs.instance is created on first need here and then reused by every later
            // dialog call.
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            val dialogs = GlobalDialogs.instance as GlobalDialogs
            dialogs.showErrorCode(fragment.context, responseCode, responseMessage)
        }

        /**
         * Builds a six-key map from the purchase; order_id and sku become empty strings when
         * missing, developer_payload is always empty, and TreeMap keeps the keys sorted.
         */
        @JvmStatic
        fun buildPurchaseMap(purchase: Purchase): TreeMap<String, Any> {
            val treeMap = TreeMap<String, Any>()

            treeMap["order_id"] = purchase.orderId ?: ""
            treeMap["purchase_state"] = purchase.purchaseState
            treeMap["purchase_time"] = purchase.purchaseTime
            treeMap["sku"] = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
            treeMap["token"] = purchase.purchaseToken
            treeMap["developer_payload"] = ""
            return treeMap
        }
    }
}
