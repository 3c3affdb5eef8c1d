package co.renletia.c2live.livestream1.host

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.AutoTransition
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentLiveStreamHostBinding
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamCallback2
import co.renletia.c2live.livestream1.StartEffectTask
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import android.Manifest
import android.content.pm.PackageManager
import android.view.TextureView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui.DialogManager
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession

/**
 * The host's own live-stream screen: camera preview, "go live" setup, the live controls (guest boxes,
 * challenges, gifts, top gifters, enhancement filter, menu), the description editor, incoming gift
 * animations and the join-message ticker. Shared live-stream plumbing (service, stream info, view state
 * checks) comes from [LiveStreamBaseFragment].
 */
class LiveStreamHostFragment : LiveStreamBaseFragment(), LiveStreamCallback2 {

    enum class SpotlightState { EXPANDED, MINIMIZED, HIDDEN }
    enum class HeartMultiplier2xState { EXPANDED, MINIMIZED, HIDDEN }
    enum class HeartMultiplier5xState { EXPANDED, MINIMIZED, HIDDEN }
    enum class BottomButtonPreviewMode { DEFAULT, ENHANCEMENT_FILTER_ON, GIFT_ON }
    enum class BottomButtonLiveMode { DEFAULT, GUEST_BOX_ON, CHALLENGE_ON, ENHANCEMENT_FILTER_ON, TOP_GIFTER_ON, MENU_ON }

    /** Counters shown in the host header (views, hearts, combo...). */
    class HostStats {
        var timerValue: Long = 0L
        var comboValue: Long = 0L
        var countValue: Long = 0L
    }

    /** Countdown state of the running session (block / match countdowns) and whether it is live. */
    class LiveSession {
        var live: Boolean = false
        var blockCountdown: Long = 0L
        var matchCountdown: Long = 0L
        var viewsCountdown: Long = 0L
        fun isLive(): Boolean = live
    }

    /** Which guest boxes are shown and how they are laid out (1 = column, 2 = grid). */
    class GuestBoxes {
        var layoutType: Int = 1
        val visibleBoxes = LinkedHashSet<Int>()
        fun setBoxVisible(box: Int) {
            visibleBoxes.add(box)
        }
    }

    /** The host's relays to other channels (co-hosts), by guest box 1..3. */
    class RelayManager {
        /** 0 = none, 1 = hosting guests, 2 = co-hosting, 3 = pending. */
        var mode: Int = 1
        val relays = HashMap<Int, ChannelMediaRelayPair?>()
        fun isHosting(): Boolean = mode == 1
        fun isCoHosting(): Boolean = mode == 2
        fun isPending(): Boolean = mode == 3
    }

    class HostViewModel {
        val guestBoxes = GuestBoxes()
        val relayManager = RelayManager()
    }

    var binding: FragmentLiveStreamHostBinding? = null
    private val viewModel = HostViewModel()
    private val stats = HostStats()
    private val liveSessionState = LiveSession()

    val uiHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = uiHandler
    /** True once the view can take updates (results arriving earlier are retried shortly after). */
    val isReady: Boolean get() = !isViewGone()
    val animationDuration: Long = 300L
    lateinit var layoutManager: LinearLayoutManager
    /** The stream's chat lines (the same list and lines as the viewer's screen). */
    var chatController: LiveChatController? = null

    // bottom button modes
    var bottomButtonPreviewMode = BottomButtonPreviewMode.DEFAULT
    var bottomButtonLiveMode = BottomButtonLiveMode.DEFAULT
    val previewMode: BottomButtonPreviewMode get() = bottomButtonPreviewMode
    val liveMode: BottomButtonLiveMode get() = bottomButtonLiveMode

    // guest boxes
    var spotlightState = SpotlightState.EXPANDED
    var heartMultiplier2xState = HeartMultiplier2xState.HIDDEN
    var heartMultiplier5xState = HeartMultiplier5xState.HIDDEN
    private var guestBoxMode = 0
    var guestCapacity = 3
    var lastGuestCount = 0
    private var isGuestBoxExpanded = false
    var isGuestBoxTransitioning = false
    val guestOrder = arrayListOf(1, 2, 3)
    var selectedGuestBox = 0
    var openGiftPanelBox = GiftPanelOpenForBox.NONE
    private val guestMuted = BooleanArray(4)
    private val guestCameraOff = BooleanArray(4)
    private val guests get() = viewModel.guestBoxes.visibleBoxes

    // gifts
    var selectedGift: LiveStreamGift? = null
    var selectedGiftCount = 1
    var giftPosition = 0
    var giftStateEnabled = true
    var isGiftEffectActive = false
    var isHeartAnimating = false
    var isGiftTabSelected = true
    var previousSnapPosition = 0
    val giftList = ArrayList<LiveStreamGift>()
    val pendingGifts = ArrayList<LiveStreamGift>()
    var check = false

    // description
    var streamDescription: String = ""
    var pinnedDescription: String = ""
    var pinnedDescriptionColor = 0
    var streamLimit = 0
    var isEditingDescription = false
    var colorPaletteIndex = 0
    /** Same as [streamDescription]: the description the host goes live with (sent by startLive with the colour name). */
    var streamMode: String
        get() = streamDescription
        set(value) {
            streamDescription = value
        }

    // ui state
    var isCollapsed = false
    var isPanelVisible = false
    var shouldReturnToPanel = false
    var pendingText: String = ""
    var pendingValue = 0
    var isTooltipDismissed = false
    var isTransitionRunning = false
    var isScrolledToLatest = true
    var bubbleHintPending = false
    var rankSlideRunning = false
    var rankSlideShown = false
    var switching = false
    private var isBusy = false
    var canShowDialog = true
    var isBlockedByUser = false
    var pendingReset = false
    var isShowingJoin = false
    var isJoinPaused = false
    var isJoinMessageEntering = false
    var isJoinMessageLeaving = false
    var runningAnimator: Animator? = null
    var switchCameraAnimator: Animator? = null
    var pendingDialog: HostPendingDialog? = null
    var isFinishing = false
    private var loadingVisible = false
    private var blockCountdownFinished = false
    private var matchCountdownFinished = false
    private var fullScreen = false
    private var moreMenuVisible = false
    private var bannerPanelOpen = false
    private var giftPanelOpen = false
    private var setupHintVisible = false
    private var battleModeSide = 0

    val userProfile: Profile get() = UserSession.getInstance().profile
    val hostState: Profile get() = UserSession.getInstance().profile
    val userSession: UserSession get() = UserSession.getInstance()
    val hostInfo: LiveStreamInfo get() = getStreamInfo()
    val session: Profile get() = UserSession.getInstance().profile

    /** A dialog that waits until the fragment is attached before showing. */
    class HostPendingDialog(val fragment: LiveStreamHostFragment, val show: (Context) -> Unit) {
        fun showWhenAttached() {
            val ctx = fragment.context ?: return
            if (fragment.isAdded) show(ctx)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentLiveStreamHostBinding.inflate(inflater, container, false)
        binding = created
        layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, false)
        return created.root
    }

    /** Asks for the camera and the microphone the stream needs; the preview starts once they are granted. */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) startPreview() else exitScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.recyclerView.layoutManager = layoutManager
        val controller = LiveChatController(this, b.recyclerView)
        getLiveStreamService()?.let { controller.chatMessages.addAll(it.chatMessages) }
        b.recyclerView.adapter = controller
        chatController = controller
        resetBottomButtonModes()
        updateBottomButtons(false)
        b.joinButton.setOnClickListener(LiveStreamHostClickListener(this, 16))
        b.toolbarBar.backButton.setOnClickListener(LiveStreamHostClickListener(this, 10))
        b.tipText.setOnClickListener { openDescriptionEditor() }
        b.topIcon.setOnClickListener(LiveStreamHostClickListener(this, 12))
        b.menuIcon.setOnClickListener(LiveStreamHostClickListener(this, 13))
        b.root.findViewById<View>(co.renletia.c2live.R.id.lsh_challenge_button).setOnClickListener(LiveStreamHostClickListener(this, 9))
        b.quickActions.micButton.setOnClickListener(LiveStreamHostClickListener(this, 6))
        b.hostTools.flipButton.setOnClickListener(LiveStreamHostClickListener(this, 17))
        b.hostTools.beautyButton.setOnClickListener(LiveStreamHostClickListener(this, 11))
        b.root.findViewById<View>(co.renletia.c2live.R.id.lsh_special_gifts_button).setOnClickListener { toggleSpecialGifts(it) }
        getLiveStreamService()?.battleListener = this
        if (getLiveStreamService()?.isChallengeReady == true) hideLoading() // back from a battle: the stream is live
        val context = requireContext()
        if (STREAM_PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            startPreview()
        } else {
            permissionLauncher.launch(STREAM_PERMISSIONS)
        }
    }

    /**
     * Opens the description editor over the host screen ("LiveStream/Description_"): before going live it checks
     * the text with the server (DescriptionSubmitCallback keeps it for the start), while live it saves it on the
     * stream (DescriptionSubmitFunction).
     */
    @Suppress("UNCHECKED_CAST")
    fun openDescriptionEditor() {
        val b = binding ?: return
        if (childFragmentManager.findFragmentByTag("LiveStream/Description_") != null) return
        val live = liveSessionState.isLive()
        val editor = StreamDescriptionFragment()
        editor.arguments = Bundle().apply {
            putBoolean("is_live", live)
            putInt("description_color", pinnedDescriptionColor)
        }
        if (live) {
            val handle = DescriptionEditFragment().apply { fragmentHandle = HostFragmentHandle(this@LiveStreamHostFragment) }
            editor.onDescriptionSubmit = DescriptionSubmitFunction(handle) as (String, Int, Boolean, (Boolean, String, Long) -> Unit) -> Unit
        } else {
            editor.onDescriptionSaved = DescriptionSubmitCallback(this, editor) as (String, Int, Boolean, (Boolean, String?, Long) -> Unit) -> Unit
        }
        editor.closeListener = StreamDescriptionFragment.CloseListener { hideDescriptionEditor(this) }
        b.emojiContainer.visibility = View.VISIBLE
        childFragmentManager.beginTransaction().add(b.emojiContainer.id, editor, "LiveStream/Description_").commitNow()
        setEditingMode(true)
    }

    /**
     * Opens (or closes) the host's special-gift panel (HostGiftFragment, "LiveStream/Gift_") with its arrow at [anchor].
     * The panel's loading and the gift the host uses go to the sheet that owns it (DescriptionEditFragment's
     * HostValueObservers); the bank's wallet (rewards/wallet) gives the panel the host's banked special gifts.
     */
    fun toggleSpecialGifts(anchor: View) {
        val b = binding ?: return
        if (closeSpecialGifts()) return
        val sheet = DescriptionEditFragment().apply { fragmentHandle = HostFragmentHandle(this@LiveStreamHostFragment) }
        val panel = HostGiftFragment()
        panel.arguments = Bundle().apply { putFloat("data", anchor.x) }
        panel.callback = HostValueObserver(sheet, 0)
        panel.listener = HostValueObserver(sheet, 1)
        b.giftContainer.visibility = View.VISIBLE
        childFragmentManager.beginTransaction().add(b.giftContainer.id, panel, "LiveStream/Gift_").commitNow()
        co.renletia.c2live.purchases.BankHelper.rewardsWallet(requireContext(), "LiveStream/Gift_")
    }

    /** Closes the special-gift panel if it is open; whether it was. */
    fun closeSpecialGifts(): Boolean {
        val open = childFragmentManager.findFragmentByTag("LiveStream/Gift_") ?: return false
        childFragmentManager.beginTransaction().remove(open).commitNowAllowingStateLoss()
        binding?.giftContainer?.visibility = View.GONE
        return true
    }

    /** Shows the camera through the effect pipeline in the host preview (StartEffectTask 0). */
    fun startPreview() {
        val service = getLiveStreamService() ?: return
        val b = binding ?: return
        val textureView = TextureView(requireContext())
        b.hostPreview.addView(textureView, 0)
        service.initFenriroSDK(StartEffectTask(service, textureView, 0))
    }

    override fun onDestroyView() {
        val service = getLiveStreamService()
        if (service != null && service.battleListener === this) service.battleListener = null
        uiHandler.removeCallbacksAndMessages(null)
        runningAnimator?.cancel()
        switchCameraAnimator?.cancel()
        super.onDestroyView()
        binding = null
    }

    fun requireBinding(): FragmentLiveStreamHostBinding =
        binding ?: throw IllegalStateException("LiveStreamHostFragment view is not created")

    fun getViewModel(): HostViewModel = viewModel
    fun hostViewModel(): HostViewModel = viewModel
    fun getStats(): HostStats = stats
    fun liveSession(): LiveSession = liveSessionState
    fun getDisplayName(): String = userProfile.user.displayName

    fun isBusy(): Boolean = isBusy
    fun setBusy(busy: Boolean) {
        isBusy = busy
        setLoading(busy)
    }

    fun setLoading(visible: Boolean) {
        loadingVisible = visible
        binding?.loading?.overlay?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ---------------------------------------------------------------- bottom buttons

    fun resetBottomButtonModes() {
        bottomButtonPreviewMode = BottomButtonPreviewMode.DEFAULT
        bottomButtonLiveMode = BottomButtonLiveMode.DEFAULT
    }

    fun setBottomButtonMode(mode: BottomButtonLiveMode) {
        bottomButtonLiveMode = mode
        updateLiveMode()
    }

    fun setBottomMode(mode: Int) {
        setBottomButtonMode(BottomButtonLiveMode.values()[mode.coerceIn(0, BottomButtonLiveMode.values().size - 1)])
    }

    fun clearBottomSelection() {
        resetBottomButtonModes()
        updateBottomButtons(liveSessionState.isLive())
    }

    fun updateBottomButtons(live: Boolean) {
        if (live) updateLiveMode() else updatePreviewMode()
    }

    fun updatePreviewMode() {
        val b = binding ?: return
        b.giftContainer.visibility =
            if (bottomButtonPreviewMode == BottomButtonPreviewMode.GIFT_ON) View.VISIBLE else View.GONE
    }

    fun updatePreviewMode(mode: BottomButtonPreviewMode) {
        bottomButtonPreviewMode = mode
        updatePreviewMode()
    }

    fun updateLiveMode(mode: BottomButtonLiveMode) {
        bottomButtonLiveMode = mode
        updateLiveMode()
    }

    fun updateLiveMode() {
        val b = binding ?: return
        b.guestBoxContainer.visibility =
            if (bottomButtonLiveMode == BottomButtonLiveMode.GUEST_BOX_ON || getGuestCount() > 0) View.VISIBLE else View.GONE
        moreMenuVisible = bottomButtonLiveMode == BottomButtonLiveMode.MENU_ON
    }

    fun showBottomButtons(show: Boolean) {
        binding?.bottomContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideBottomSheets() {
        binding?.bottomPanel?.visibility = View.GONE
        giftPanelOpen = false
    }

    fun closeLivePanel() {
        bottomButtonLiveMode = BottomButtonLiveMode.DEFAULT
        hideBottomSheets()
        updateLiveMode()
    }

    fun closePreviewPanel() {
        bottomButtonPreviewMode = BottomButtonPreviewMode.DEFAULT
        hideBottomSheets()
        updatePreviewMode()
    }

    fun showGiftPanel(show: Boolean) {
        bottomButtonPreviewMode = if (show) BottomButtonPreviewMode.GIFT_ON else BottomButtonPreviewMode.DEFAULT
        giftPanelOpen = show
        updatePreviewMode()
    }

    fun showEnhancementFilter(show: Boolean) {
        if (liveSessionState.isLive()) {
            bottomButtonLiveMode = if (show) BottomButtonLiveMode.ENHANCEMENT_FILTER_ON else BottomButtonLiveMode.DEFAULT
            updateLiveMode()
        } else {
            bottomButtonPreviewMode = if (show) BottomButtonPreviewMode.ENHANCEMENT_FILTER_ON else BottomButtonPreviewMode.DEFAULT
            updatePreviewMode()
        }
    }

    fun showChallengePanel(show: Boolean) = showPanel(show, BottomButtonLiveMode.CHALLENGE_ON, "LiveStream/Host/PreBattle_") { HostFragment() }

    fun showChallenges(show: Boolean) = showChallengePanel(show)

    /** Opens (or closes) the stream's top gifters over the live screen ("LiveStream/TopGifters_"). */
    fun showTopGifterPanel(show: Boolean) = showPanel(show, BottomButtonLiveMode.TOP_GIFTER_ON, "LiveStream/TopGifters_") { LiveStreamTopGiftersFragment() }

    /** Adds (or removes) the panel [tag] over the live screen; the bottom buttons are in [mode] while it shows. */
    private fun showPanel(show: Boolean, mode: BottomButtonLiveMode, tag: String, panel: () -> androidx.fragment.app.Fragment) {
        bottomButtonLiveMode = if (show) mode else BottomButtonLiveMode.DEFAULT
        updateLiveMode()
        val manager = parentFragmentManager
        val shown = manager.findFragmentByTag(tag)
        if (show && shown == null) {
            manager.beginTransaction().add(co.renletia.c2live.R.id.root_layout, panel(), tag).commit()
        } else if (!show && shown != null) {
            manager.beginTransaction().remove(shown).commit()
        }
    }

    /** Opens (or closes) the host's more-tools menu over the live screen ("LiveStream/Host/MoreTools_"). */
    fun showMenuPanel(show: Boolean) {
        bottomButtonLiveMode = if (show) BottomButtonLiveMode.MENU_ON else BottomButtonLiveMode.DEFAULT
        updateLiveMode()
        val manager = parentFragmentManager
        val shown = manager.findFragmentByTag("LiveStream/Host/MoreTools_")
        if (show && shown == null) {
            val menu = MoreToolsFragment().apply { hostFragment = this@LiveStreamHostFragment }
            manager.beginTransaction().add(co.renletia.c2live.R.id.root_layout, menu, "LiveStream/Host/MoreTools_").commit()
        } else if (!show && shown != null) {
            manager.beginTransaction().remove(shown).commit()
        }
    }

    fun setMoreMenuVisible(visible: Boolean) {
        moreMenuVisible = visible
    }

    fun setBannerPanel(open: Boolean) {
        bannerPanelOpen = open
    }

    fun setGiftPanel(open: Boolean) {
        giftPanelOpen = open
        binding?.giftContainer?.visibility = if (open) View.VISIBLE else View.GONE
    }

    fun closeGiftPanel() {
        openGiftPanelBox = GiftPanelOpenForBox.NONE
        setGiftPanel(false)
    }

    fun setSetupHintVisible(visible: Boolean) {
        setupHintVisible = visible
        binding?.tooltip?.visibility = if (visible && !isTooltipDismissed) View.VISIBLE else View.GONE
    }

    fun hideTooltip() {
        binding?.tooltip?.visibility = View.GONE
    }

    fun createTransition(listener: Transition.TransitionListener?): Transition {
        val transition = AutoTransition()
        transition.duration = animationDuration
        if (listener != null) transition.addListener(listener)
        return transition
    }

    // ---------------------------------------------------------------- controls

    fun showControls(show: Boolean) = setControlsVisible(show)

    fun setControlsVisible(visible: Boolean) {
        val b = binding ?: return
        val v = if (visible) View.VISIBLE else View.GONE
        b.bottomContainer.visibility = v
        b.micIcon.visibility = v
        b.cameraIcon.visibility = v
    }

    fun hideControls() = setControlsVisible(false)

    fun showLiveControls() {
        setControlsVisible(true)
        updateLiveMode()
    }

    fun showErrorState() {
        setLoading(false)
        setControlsVisible(true)
    }

    fun updateMicButton() {
        val b = binding ?: return
        b.micIcon.visibility = if (isPanelVisible) View.VISIBLE else View.GONE
    }

    fun setFullScreen(full: Boolean) {
        fullScreen = full
        setControlsVisible(!full)
    }

    fun dismissPopups() {
        hideTooltip()
        hideBubbleHint()
    }

    fun hidePopups() = dismissPopups()

    fun hideKeyboard() {
        val v = view ?: return
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun showBubbleHint() {
        bubbleHintPending = false
        binding?.bubbleHint?.visibility = View.VISIBLE
    }

    fun hideBubbleHint() {
        bubbleHintPending = false
        binding?.bubbleHint?.visibility = View.GONE
    }

    fun hideBanner() {
        binding?.streamHeader?.banner?.visibility = View.GONE
    }

    fun onBannerHidden() {
        bannerPanelOpen = false
    }

    fun onRankSlideOutEnd() {
        rankSlideRunning = false
        rankSlideShown = false
        binding?.rankText?.visibility = View.GONE
        binding?.scoreText?.visibility = View.GONE
    }

    fun revealView(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(animationDuration).start()
    }

    fun onLayoutToggled(shown: Boolean) {
        isPanelVisible = shown
        updateLayout()
    }

    fun onOverlayToggled(shown: Boolean) {
        binding?.guestBoxOverlay?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun setPanelState(state: Int) {
        isPanelVisible = state != 0
        updateLayout()
    }

    fun updateLayout() {
        binding?.contentContainer?.requestLayout()
    }

    fun refreshViews() {
        if (isViewGone()) return
        val b = binding!!
        b.timerText.text = LiveStreamInfo.formatClampedNumber(stats.timerValue)
        b.comboText.text = LiveStreamInfo.formatClampedNumber(stats.comboValue)
        b.countText.text = LiveStreamInfo.formatClampedNumber(stats.countValue)
    }

    fun refreshAll() {
        refreshViews()
        refreshGuestBoxes()
        updateDescriptionView()
    }

    fun refreshCountdownBadges() {
        val b = binding ?: return
        b.giftCountText.text = formatCountdown(if (liveSessionState.blockCountdown > 0L) liveSessionState.blockCountdown else liveSessionState.matchCountdown)
    }

    private fun formatCountdown(millis: Long): String {
        val total = (millis / 1000L).coerceAtLeast(0L)
        return String.format("%d:%02d", total / 60L, total % 60L)
    }

    fun setBlockCountdownFinished(finished: Boolean) {
        blockCountdownFinished = finished
        if (finished) liveSessionState.blockCountdown = 0L
    }

    fun setMatchCountdownFinished(finished: Boolean) {
        matchCountdownFinished = finished
        if (finished) liveSessionState.matchCountdown = 0L
    }

    fun updateGiftState() {
        setGiftPanel(giftPanelOpen && giftStateEnabled)
    }

    fun isViewGone(): Boolean = binding == null || isViewDestroyed()
    override fun isViewUnavailable(): Boolean = isViewGone()
    fun isUnavailable(): Boolean = isViewGone()

    // ---------------------------------------------------------------- guest boxes

    fun getGuestCount(): Int = guests.size

    fun setGuestBoxMode(mode: Int) {
        guestBoxMode = mode
        viewModel.guestBoxes.layoutType = mode
    }

    fun setGuestBoxExpanded(expanded: Boolean) {
        isGuestBoxExpanded = expanded
    }

    fun openGuestBox(box: Int) {
        setGuestBoxMode(box)
        binding?.guestBoxContainer?.visibility = View.VISIBLE
        updateGuestBoxButtons(box)
    }

    fun closeGuestBox(box: Int) {
        guests.remove(box)
        guestBoxRoot(box)?.visibility = View.GONE
        refreshGuestBoxes()
    }

    fun prepareGuestBox(box: Int) {
        viewModel.guestBoxes.setBoxVisible(box)
        guestBoxRoot(box)?.visibility = View.VISIBLE
    }

    fun clearGuestBox(box: Int) {
        guestMuted[box] = false
        guestCameraOff[box] = false
        guests.remove(box)
    }

    fun removeGuest(box: Int) {
        clearGuestBox(box)
        closeGuestBox(box)
    }

    fun selectGuest(box: Int) {
        selectedGuestBox = box
    }

    fun selectGuestBox(box: Int) = selectGuest(box)

    fun showGuestSlot(box: Int) = prepareGuestBox(box)

    fun showGuestProfile(box: Int) {
        selectedGuestBox = box
    }

    fun toggleGuestCamera(box: Int) {
        guestCameraOff[box] = !guestCameraOff[box]
    }

    fun toggleGuestMic(box: Int) {
        guestMuted[box] = !guestMuted[box]
    }

    fun toggleGuestMute(box: Int) = toggleGuestMic(box)

    fun updateGuestBox(box: Int, state: Any?) {
        prepareGuestBox(box)
    }

    fun updateGuestBoxButtons(mode: Int) {
        val b = binding ?: return
        b.ivGuestBoxAdd.visibility = if (mode == 1 && getGuestCount() < guestCapacity) View.VISIBLE else View.GONE
        b.ivGuestBoxUiSwitch.visibility = if (mode == 1) View.VISIBLE else View.GONE
    }

    fun updateGuestInfo(level: Int) {
        guestCapacity = level.coerceIn(1, 3)
    }

    fun resetGuestBoxLayout() {
        viewModel.guestBoxes.layoutType = 1
        binding?.hostPreview?.scaleX = 1f
        binding?.hostPreview?.scaleY = 1f
    }

    fun refreshGuestBoxes() {
        lastGuestCount = getGuestCount()
        for (box in 1..3) {
            guestBoxRoot(box)?.visibility = if (box in guests) View.VISIBLE else View.GONE
        }
        updateLiveMode()
    }

    fun applyGuestLayout(layoutType: Int) {
        viewModel.guestBoxes.layoutType = layoutType
        updateLayout()
    }

    fun applySingleGuestLayout() = applyGuestLayout(1)

    private fun guestBoxRoot(box: Int): View? {
        val b = binding ?: return null
        return when (box) {
            1 -> b.guestBox1.root
            2 -> b.guestBox2.root
            3 -> b.guestBox3.root
            else -> null
        }
    }

    fun changeSpotlightState(state: SpotlightState) {
        spotlightState = state
    }

    fun changeHeartMultiplier2xState(state: HeartMultiplier2xState) {
        heartMultiplier2xState = state
    }

    fun changeHeartMultiplier5xState(state: HeartMultiplier5xState) {
        heartMultiplier5xState = state
    }

    // ---------------------------------------------------------------- relay slots

    fun showSpotlight(index: Int) = prepareGuestBox(index)
    fun showSlotClosed(index: Int) { guestBoxRoot(index)?.visibility = View.GONE }
    fun showSlotOpen(index: Int) = prepareGuestBox(index)
    fun showRelayPending(index: Int) = prepareGuestBox(index)
    fun showRelayActive(index: Int) = prepareGuestBox(index)
    fun resetSlot(index: Int) = clearGuestBox(index)
    fun refreshSlots() = refreshGuestBoxes()
    fun updateSlotState(index: Int, state: Any?) = updateGuestBox(index, state)

    fun setSlotAudio(index: Int, muted: Boolean) {
        guestMuted[index] = muted
    }

    fun bindRelayUser(index: Int, uid: Int) {
        viewModel.guestBoxes.setBoxVisible(index)
    }

    // ---------------------------------------------------------------- bottom sheet (DescriptionEditFragment)

    val appContext: Context get() = requireContext().applicationContext

    /** The hosted stream as the share action reads it: info.owner = the publisher. */
    fun streamState(): HostStreamState = HostStreamState(getStreamInfo())
    val activityContext: Context get() = requireActivity()
    val fragmentContext: Context? get() = activity
    private var sheetRatio = 0.55f
    private var comboEnabled = true

    /** Height of the bottom sheet as a share of the screen height. */
    fun setSheetRatio(ratio: Float) {
        sheetRatio = ratio
        val b = binding ?: return
        val params = b.bottomPanel.layoutParams ?: return
        params.height = (b.root.height * ratio).toInt()
        b.bottomPanel.layoutParams = params
    }

    fun setComboEnabled(enabled: Boolean) {
        comboEnabled = enabled
    }

    fun resetGiftState() {
        selectedGift = null
        selectedGiftCount = 1
        isGiftEffectActive = false
    }

    // ---------------------------------------------------------------- battle

    fun showBattleMode(side: Int) {
        battleModeSide = side
        setControlsVisible(false)
    }

    fun hideBattleMode(side: Int) {
        battleModeSide = 0
        setControlsVisible(true)
    }

    fun resetBattleInfo() {
        battleModeSide = 0
        binding?.rankText?.visibility = View.GONE
        binding?.scoreText?.visibility = View.GONE
    }

    // ---------------------------------------------------------------- description

    fun showDescription() {
        binding?.pinContainer?.visibility = if (pinnedDescription.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hideDescription() {
        binding?.pinContainer?.visibility = View.GONE
    }

    fun setEditingMode(editing: Boolean) {
        isEditingDescription = editing
        setControlsVisible(!editing)
    }

    fun updateDescriptionView() {
        val b = binding ?: return
        b.pinContainer.visibility = if (pinnedDescription.isEmpty()) View.GONE else View.VISIBLE
        b.dividerMid.visibility = if (pinnedDescription.isEmpty()) View.GONE else View.VISIBLE
    }

    fun onDescriptionAdded() {
        pinnedDescription = streamDescription
        updateDescriptionView()
    }

    /** Same as [pendingText]: the description waiting to be sent. */
    var pendingDescription: String
        get() = pendingText
        set(value) {
            pendingText = value
        }

    /** Same as [pendingValue]: the colour of the description waiting to be sent. */
    var pendingColor: Int
        get() = pendingValue
        set(value) {
            pendingValue = value
        }

    /** Same as [getStreamInfo]. */
    @get:JvmName("streamInfoProperty")
    val streamInfo: LiveStreamInfo get() = getStreamInfo()

    /** Shows the stream's current description (after it was set or cleared). */
    fun refreshStreamDetails() {
        pinnedDescription = getStreamInfo().streamDescription
        updateDescriptionView()
    }

    fun refreshStreamInfo() {
        getStreamInfo().streamDescription = streamDescription
    }

    fun resetOverlay() {
        binding?.guestBoxOverlay?.visibility = View.GONE
    }

    fun showStreamSetup() {
        setSetupHintVisible(!liveSessionState.isLive())
        updatePreviewMode()
    }

    fun prepareGoLive() {
        hideTooltip()
        closePreviewPanel()
        setBusy(true)
    }

    // ---------------------------------------------------------------- gifts / chat

    fun onGiftSelected(gift: LiveStreamGift) {
        selectedGift = gift
    }

    fun sendGift(gift: LiveStreamGift) {
        selectedGift = gift
        onGiftAdded(gift)
    }

    fun onGiftAdded(gift: LiveStreamGift) {
        giftList.add(gift)
        pendingGifts.add(gift)
        showIncomingGiftAnimation(gift)
    }

    fun showIncomingGiftAnimation(gift: Any?) {
        if (isGiftEffectActive || isViewGone()) return
        isGiftEffectActive = true
        binding!!.giftText.visibility = View.VISIBLE
    }

    fun onGiftPlaybackFinished(gift: Any?) {
        isGiftEffectActive = false
        if (pendingGifts.isNotEmpty()) pendingGifts.removeAt(0)
        if (pendingGifts.isNotEmpty()) showIncomingGiftAnimation(pendingGifts[0])
        else binding?.giftText?.visibility = View.GONE
    }

    fun removeDuplicateGift() {
        if (pendingGifts.size > 1) pendingGifts.removeAt(pendingGifts.size - 1)
    }

    fun refreshHostGiftUiFromPush(chat: LiveChatStreamObject, isOwner: Boolean) {
        updateChat(chat, isOwner)
    }

    fun refreshGiftHistoryFromPush() {
        refreshViews()
    }

    fun updateChat(chat: LiveChatStreamObject, viewer: Boolean) {
        uiHandler.post {
            if (binding == null) return@post
            chatController?.addMessage(chat)
            if (!isScrolledToLatest) bubbleHintPending = true
        }
    }

    fun showNextJoinMessage() {
        isShowingJoin = true
        isJoinMessageEntering = true
    }

    fun hideJoinMessage() {
        isShowingJoin = false
        isJoinMessageLeaving = false
    }

    // ---------------------------------------------------------------- lifecycle of the stream

    fun endHostConfig() {
        isEditingDescription = false
        setBusy(false)
    }

    fun confirmDialogAction() = endSession(true)

    fun endSession(notify: Boolean) {
        liveSessionState.live = false
        getLiveStreamService()?.leaveStream()
        if (notify) exitScreen()
    }

    fun handleDialogDismiss() {
        canShowDialog = true
    }

    fun prepareExit() {
        dismissPopups()
        hideKeyboard()
    }

    fun exitScreen() {
        isFinishing = true
        activity?.finish()
    }

    fun leaveStream() = endSession(true)
    fun finishHost() = endSession(true)

    fun leaveChannel(notify: Boolean) {
        getLiveStreamService()?.leaveStream()
        if (notify) exitScreen()
    }

    fun dismissHost() = exitScreen()

    /** Stops broadcasting: leaves the channels the service joined. */
    fun stopStream() {
        liveSessionState.live = false
        getLiveStreamService()?.leaveStream()
    }

    /** Closes the host screen after the stream was stopped ([notify]: tell the user it ended). */
    fun finishStream(notify: Boolean) {
        isFinishing = true
        activity?.finish()
    }

    /** Closes the screen while the stream goes on in the picture-in-picture window. */
    fun finishForPip() {
        isFinishing = true
        activity?.finish()
    }

    fun startRelay(code: Int) {
        viewModel.relayManager.mode = 2
        updateRelayState(code)
    }

    fun stopRelay(code: Int) {
        viewModel.relayManager.mode = 1
        updateRelayState(code)
    }

    fun retryRelay(code: Int) = startRelay(code)

    fun updateRelayState(state: Int) {
        refreshSlots()
    }

    fun retryBind(attempt: Int, maxAttempts: Int) {
        if (attempt > maxAttempts) return
        uiHandler.postDelayed({ if (!isViewGone()) refreshGuestBoxes() }, 500L)
    }

    fun cancelPendingActions() {
        uiHandler.removeCallbacksAndMessages(null)
    }

    // ---------------------------------------------------------------- the stream service's events (LiveStreamCallback2)

    /** The stream is live (the first ping after the start went through). */
    override fun hideLoading() {
        liveSessionState.live = true
        setBusy(false)
        binding?.joinButton?.visibility = View.GONE
        showLiveControls()
    }

    override fun showLoading() = setBusy(true)

    override fun showToast(i: Int, str: String?) {
        setBusy(false)
        if (isAdded) DialogManager.getInstance().showErrorCode(hostContext, i, str ?: "")
    }

    override fun showWarning(i: Int, str: String?) = showToast(i, str)

    override fun showTitle(str: String?) {
        streamDescription = str ?: ""
        onDescriptionAdded()
    }

    override fun setMuted(flag: Boolean) = updateMicButton()
    override fun refreshGifts() = refreshViews()
    override fun addChatMessage(liveChatStreamObject: LiveChatStreamObject) = updateChat(liveChatStreamObject, false)
    override fun addMessage(liveChatStreamObject: LiveChatStreamObject) = updateChat(liveChatStreamObject, false)
    override fun addSystemMessage(liveChatStreamObject: LiveChatStreamObject) = updateChat(liveChatStreamObject, false)
    override fun addGiftMessage(liveChatStreamObject: LiveChatStreamObject) = updateChat(liveChatStreamObject, false)
    override fun showGift(gift: LiveStreamGift) = onGiftAdded(gift)
    override fun showNotice(i: Int, str: String?) {}
    override fun showSpecialGift(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun addSpecialGift(gift: LiveStreamSpecialGift) {}
    override fun playGiftEffect(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun sendGift(gift: LiveStreamSpecialGift, value: Long) {}
    /** The battle started on the challenger's side (RtmJoinCallback): as onJoinSucceeded. */
    override fun showBattle() = onJoinSucceeded()
    /** The battle started (the accepted invitation's channel joined): the activity shows the battle screen. */
    override fun onJoinSucceeded() {
        (activity as? co.renletia.c2live.livestream1.LiveStreamActivity)?.refreshFragments()
    }
    override fun updateViewers(i: Int) {}
    override fun clearGifts() {}
    override fun queueGift(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun showGiftBanner(gift: LiveStreamSpecialGift) {}
    override fun showProfile(profile: Profile) {}
    override fun setStatus(i: Int) {}
    override fun dismissDialog() {}
    override fun resetState() {}
    override fun setCount(i: Int) {}
    override fun removeSpecialGift(gift: LiveStreamSpecialGift) {}
    override fun setLevel(i: Int) {}
    override fun replaceGift(gift: LiveStreamGift, otherGift: LiveStreamGift) {}
    override fun setTimer(i: Int) {}
    override fun swapGift(gift: LiveStreamGift, otherGift: LiveStreamGift) {}
    override fun showBonus(bonusBot: BonusBot) {
        mainHandler.post(co.renletia.c2live.features.more.detail.DetailRunnable(19, this, bonusBot))
    }
    override fun setMessage(str: String?) {}
    override fun setRank(i: Int) {}
    override fun updateScore(i: Int, value: Long) {}
    override fun loadAvatar(i: Int, avatar: app.gift.model.SlotUiState) {}
    override fun notifyMessage(i: Int, str: String?, flag: Boolean) {}
    override fun showLevel(i: Int) {}

    companion object {
        /** What going live needs: the camera and the microphone. */
        val STREAM_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        @JvmStatic
        fun setGiftEffectActive(fragment: LiveStreamHostFragment, active: Boolean) {
            fragment.isGiftEffectActive = active
            fragment.binding?.giftText?.visibility = if (active) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun dismissOverlays(fragment: LiveStreamHostFragment) {
            fragment.hidePopups()
            fragment.hideBottomSheets()
            fragment.resetOverlay()
        }

        /** Closes the description editor ("LiveStream/Description_"), its ✕ or a save while live. */
        @JvmStatic
        fun hideDescriptionEditor(fragment: LiveStreamHostFragment) {
            fragment.childFragmentManager.findFragmentByTag("LiveStream/Description_")?.let {
                fragment.childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            fragment.binding?.emojiContainer?.visibility = View.GONE
            fragment.setEditingMode(false)
            fragment.hideKeyboard()
        }

        @JvmStatic
        fun onGiftAnimationEnd(fragment: LiveStreamHostFragment, gift: Any?, imageView: ImageView?) {
            imageView?.visibility = View.GONE
            fragment.onGiftPlaybackFinished(gift)
        }

        @JvmStatic
        fun onTouchReleased(fragment: LiveStreamHostFragment) {
            fragment.hideKeyboard()
        }

        @JvmStatic
        fun onViewsCountdownFinished(fragment: LiveStreamHostFragment) {
            fragment.refreshCountdownBadges()
        }

        @JvmStatic
        fun reset(fragment: LiveStreamHostFragment) {
            fragment.pendingGifts.clear()
            fragment.isShowingJoin = false
            fragment.refreshAll()
        }

        @JvmStatic
        fun resetPanels(fragment: LiveStreamHostFragment) {
            fragment.hideBottomSheets()
            fragment.resetBottomButtonModes()
        }

        @JvmStatic
        fun runDeferredUpdate(fragment: LiveStreamHostFragment) {
            if (!fragment.isViewGone()) fragment.refreshViews()
        }

        @JvmStatic
        fun showNextJoinMessage(fragment: LiveStreamHostFragment) = fragment.showNextJoinMessage()

        @JvmStatic
        fun updateScrollState(fragment: LiveStreamHostFragment) {
            val position = fragment.layoutManager.findLastVisibleItemPosition()
            val count = fragment.binding?.recyclerView?.adapter?.itemCount ?: 0
            fragment.isScrolledToLatest = count == 0 || position >= count - 1
            if (fragment.isScrolledToLatest) fragment.hideBubbleHint()
        }
    }
}
