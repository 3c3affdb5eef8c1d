package co.renletia.c2live.livestream1.viewer

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.databinding.FragmentLiveStreamViewerBinding
import androidx.recyclerview.widget.LinearLayoutManager
import app.gift.model.SlotUiState
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamCallback2
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.UserSession
import io.agora.rtc2.video.VideoCanvas

/**
 * The screen a viewer watches a live stream on: the host's video, the chat with its input, hearts and
 * gifts, the guest boxes (relays) and the battle layout. It is the stream service's listener while it
 * is shown, so every chat line, gift and state change the service receives ends up here.
 */
class LiveStreamViewerFragment : LiveStreamBaseFragment(), LiveStreamCallback2 {

    enum class SpotlightState { EXPANDED, MINIMIZED }
    enum class HeartMultiplier2xState { EXPANDED, MINIMIZED }
    enum class HeartMultiplier5xState { EXPANDED, MINIMIZED }

    lateinit var binding: FragmentLiveStreamViewerBinding

    @JvmField
    val handler = Handler(Looper.getMainLooper())
    val appContext: Context
        get() = requireContext().applicationContext

    private val viewModel = ViewerViewModel(this)

    /** The chat list of the stream (created with the view). */
    var chatController: LiveChatController? = null
    fun getViewModel(): ViewerViewModel = viewModel

    val myProfile: Profile
        get() = UserSession.getInstance().profile
    val currentProfile: Profile
        get() = myProfile
    val hostProfile: Profile
        get() = getStreamInfo().publisher

    /** Host pair shown in the first box while the host shares the stream with guests. */
    val hostPair: ChannelMediaRelayPair?
        get() = getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo[0]

    // Screen state
    var isReady = false
    var isStopped = false
    var isLeaving = false
    var isDelayElapsed = false
    var needApi = false
    var controlsShown = true
    var chatShifted = false
    var keepCover = false
    var isExpanded = false
    var bubbleDismissed = false
    var giftAnimating = false
    var hintAnimating = false
    var panelAnimating = false
    var panelOpen = false
    var battlePending = false
    var joinAnimationRunning = false
    var joinMessagesPaused = false
    var chatScrolling = false
    var resumePending = false
    var skipNextHeightChange = false
    var currentPosition = 0
    @JvmField
    var fuelShopSource = ""
    var selectedUserId = ""

    // Battle / guest boxes
    var openedGiftBox = GiftPanelOpenForBox.NONE
    var shouldAnimate = true
    val transitionDuration = 300L
    val overshootTension = 1.0f
    var battleStage = 1
    var battleActiveFlag = false
    var previousActiveSlots = 0
    val battleSlotOrder: List<Int> = listOf(1, 2, 3)
    val slotStates = HashMap<Int, SlotUiState>()
    val mutedSlots = HashSet<Int>()
    val videoDisabledSlots = HashSet<Int>()
    val closedSurfaces = HashSet<Int>()
    val mutedRelays = HashSet<Int>()

    @JvmField

    var spotlightState = SpotlightState.MINIMIZED
    @JvmField
    var heartMultiplier2xState = HeartMultiplier2xState.MINIMIZED
    @JvmField
    var heartMultiplier5xState = HeartMultiplier5xState.MINIMIZED

    /** Watches the keyboard height (the chat input moves above it). */
    inner class KeyboardHeightProvider : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        var keyboardHeight = 0
            private set
        private var started = false

        fun start() {
            if (started || isViewDestroyed()) return
            started = true
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        fun stop() {
            if (!started) return
            started = false
            if (!isViewDestroyed()) binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        override fun onGlobalLayout() {
            if (isViewDestroyed()) return
            val frame = android.graphics.Rect()
            binding.root.getWindowVisibleDisplayFrame(frame)
            val height = (binding.root.rootView.height - frame.bottom).coerceAtLeast(0)
            if (height == keyboardHeight) return
            keyboardHeight = height
            if (skipNextHeightChange) {
                skipNextHeightChange = false
                return
            }
            chatShifted = height > 0
        }
    }

    val keyboardHeightProvider = KeyboardHeightProvider()

    // Chat and gifts
    val chatMessages = ArrayList<LiveChatStreamObject>()
    val joinMessages = ArrayList<LiveChatStreamObject>()
    val pendingGifts = ArrayList<LiveStreamGift>()
    @JvmField
    val giftQueue = ArrayList<LiveStreamGift>()
    val specialGifts = ArrayList<LiveStreamSpecialGift>()
    var currentGift: LiveStreamGift? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needApi = arguments?.getBoolean("NEED_API", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveStreamViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isReady = true
        isFinishing = false
        val controller = LiveChatController(this, binding.chatList)
        binding.chatList.layoutManager = LinearLayoutManager(requireContext())
        binding.chatList.adapter = controller
        chatController = controller
        getLiveStreamService()?.let { service ->
            for (row in service.chatMessages) controller.chatMessages.add(row)
        }
        getLiveStreamService()?.battleListener = this
        // the screen's controls (ViewerClickListener2's actions): minimize to picture-in-picture, leave,
        // send the typed chat line, follow the host; back leaves as the close button does
        binding.emojiButton.setOnClickListener(ViewerClickListener2(this, 10))
        binding.closeButton.setOnClickListener(ViewerClickListener2(this, 14))
        binding.shareButton.setOnClickListener(ViewerClickListener2(this, 11))
        binding.giftButton.setOnClickListener { // the host's gift panel (ViewerClickListener2 23 opens a guest box's)
            setFuelShopSource("")
            openFuelShop(0)
        }
        binding.messageInput.addTextChangedListener(app.callbacks.TextInputWatcher(this, 16))
        binding.followButton.setOnClickListener {
            ViewerClickListener2(this, 16).onClick(it)
            bindStreamInfo(getStreamInfo()) // followed: the button goes
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
                else ViewerClickListener2(this@LiveStreamViewerFragment, 14).onClick(binding.closeButton)
            }
        })
        bindStreamInfo(getStreamInfo())
        refreshChatList()
    }

    override fun onDestroyView() {
        isReady = false
        isFinishing = true
        keyboardHeightProvider.stop()
        chatController = null
        val service = getLiveStreamService()
        if (service != null && service.battleListener === this) service.battleListener = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun updateState(state: Int, delayMs: Long) {
        handler.postDelayed({
            if (!isViewDestroyed()) {
                getLiveStreamService()?.battleListener = this
                refreshState()
            }
        }, delayMs)
    }

    // ---- Stream ----------------------------------------------------------------------------------

    fun streamInfo(): LiveStreamInfo = getStreamInfo()

    fun publisherName(): String = getStreamInfo().publisher.user.displayName

    fun bindStreamInfo(info: LiveStreamInfo) {
        if (isViewDestroyed()) return
        binding.titleText.text = info.publisher.user.displayName
        binding.followButton.visibility =
            if (info.following == 1 || info.publisher.user.isFollowing) View.GONE else View.VISIBLE
        refreshStats()
    }

    fun refreshState() {
        if (isViewDestroyed()) return
        bindStreamInfo(getStreamInfo())
        updateLayout()
    }

    fun refreshStats() {
        if (isViewDestroyed()) return
        refreshCounts()
    }

    fun refreshCounts() {
        val info = getStreamInfo()
        binding.followerText.text = LiveStreamInfo.formatNumber(info.viewCount)
        binding.coinText.text = LiveStreamInfo.formatNumber(info.gems)
    }

    fun updateLayout() {
        if (isViewDestroyed()) return
        battleActiveFlag = viewModel.battleState.isBattleActive
        updateBattleLayout()
    }

    fun updateBattleLayout() {
        if (isViewDestroyed()) return
        val active = viewModel.battleState.isBattleActive
        binding.battleBackground.visibility = if (active) View.VISIBLE else View.GONE
    }

    fun updateBattleUi() = updateBattleLayout()

    fun startBattleUi() {
        battlePending = false
        viewModel.battleState.stage = 3
        updateBattleLayout()
    }

    /** Closes the stream for this viewer and leaves the screen. */
    fun leaveStream(finish: Boolean = true) {
        isStopped = true
        isLeaving = true
        val activity = activity
        if (activity is LiveStreamActivity) activity.closeActivity(finish)
    }

    fun closeStream() = leaveStream(true)

    fun exitScreen() = leaveStream(true)

    fun stopPlayback() {
        isStopped = true
        getLiveStreamService()?.leaveRtcChannel()
    }

    fun startPlayback() {
        isStopped = false
        getLiveStreamService()?.joinRtcChannel()
    }

    fun setPlaying(playing: Boolean) {
        if (playing) startPlayback() else stopPlayback()
    }

    fun retryBindEvent(attempt: Int, maxAttempts: Int) {
        if (attempt > maxAttempts || isViewDestroyed()) return
        val service = getLiveStreamService()
        if (service == null) {
            handler.postDelayed({ retryBindEvent(attempt + 1, maxAttempts) }, 500L)
        } else {
            service.battleListener = this
        }
    }

    fun reportError(code: Int, message: String) {
        getLiveStreamService()?.reportError(code, message)
    }

    fun showEndMessage(message: String) {
        if (isViewDestroyed()) return
        binding.hintText.text = message
        binding.hintText.visibility = View.VISIBLE
    }

    fun showToast(message: String) {
        if (isViewDestroyed()) return
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    fun onViewerListOpened(pair: Pair<LiveStreamInfo, Boolean>) {
        val activity = activity
        if (activity is LiveStreamActivity) activity.showBanner(pair.first, null, null)
    }

    fun selectUser(userId: String) {
        selectedUserId = userId
        if (userId.isBlank()) hideKeyboard()
    }

    // ---- Controls --------------------------------------------------------------------------------

    fun showControls(show: Boolean) {
        controlsShown = show
        if (isViewDestroyed()) return
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.topBar.visibility = visibility
        binding.bottomBar.visibility = visibility
    }

    fun revealControls() = showControls(true)

    fun restoreControls() = showControls(controlsShown)

    fun refreshControls() {
        if (isViewDestroyed()) return
        binding.chatPanel.visibility = if (controlsShown) View.VISIBLE else View.GONE
    }

    fun setControlsVisible(visible: Boolean) = showControls(visible)

    /** Enables or disables the viewer's buttons (while a panel is animating). */
    fun setControlsEnabled(enabled: Boolean) {
        if (isViewDestroyed()) return
        binding.closeButton.isEnabled = enabled
        binding.messageInput.isEnabled = enabled
    }

    /** Closes the gift panel and the keyboard. */
    fun closePanels() {
        closeGiftPanel()
        hideKeyboard()
    }

    /** Shows (true) or hides (false) the keyboard for the chat input. */
    fun toggleKeyboard(show: Boolean) {
        if (isViewDestroyed()) return
        if (!show) {
            hideKeyboard()
            return
        }
        binding.messageInput.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.messageInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setChatInput(text: String) {
        if (!isViewDestroyed()) binding.messageInput.setText(text)
    }

    fun setActionBarVisible(visible: Boolean) {
        if (isViewDestroyed()) return
        binding.topBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInputVisible(visible: Boolean) {
        if (isViewDestroyed()) return
        binding.messageInput.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOverlayVisible(visible: Boolean) {
        if (isViewDestroyed()) return
        binding.overlayContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun dismissOverlay() = setOverlayVisible(false)

    fun hideOverlay() = setOverlayVisible(false)

    fun setViewsVisible(visible: Boolean) = showControls(visible)

    fun setLikesVisible(visible: Boolean) {
        if (isViewDestroyed()) return
        binding.followerText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGiftsVisible(visible: Boolean) {
        if (isViewDestroyed()) return
        binding.coinText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideBubble() {
        bubbleDismissed = true
        if (!isViewDestroyed()) binding.bubbleText.visibility = View.GONE
    }

    fun hideKeyboard() {
        if (isViewDestroyed()) return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    fun setFuelShopSource(source: String) {
        fuelShopSource = source
    }

    /** Opens the gift panel for guest box [box] (0 = the host). */
    fun openFuelShop(box: Int) {
        openedGiftBox = when (box) {
            1 -> GiftPanelOpenForBox.BOX_1
            2 -> GiftPanelOpenForBox.BOX_2
            3 -> GiftPanelOpenForBox.BOX_3
            else -> GiftPanelOpenForBox.NONE
        }
        panelOpen = true
        if (getGiftFragment() == null && !isViewDestroyed()) {
            childFragmentManager.beginTransaction().add(co.renletia.c2live.R.id.viewer_gift_panel,
                co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment(), co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment.TAG).commitNow()
        }
    }

    /** The gift panel shown over the stream, if open. */
    fun getGiftFragment(): co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment? =
        childFragmentManager.fragments.firstOrNull { it is co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment }
            as co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment?

    /** Removes the gift panel shown over the stream. */
    fun closeGiftPanel() {
        val panel = getGiftFragment()
        if (panel != null) {
            try {
                childFragmentManager.beginTransaction().remove(panel).commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        collapseOpenGiftBox()
    }

    /** A gift was chosen (and sent) in the gift panel: show it on the stream. */
    /** The gift's video ended: the next gift plays. */
    fun onGiftPlaybackFinished(gift: LiveStreamGift?) = onGiftAnimationFinished(this, gift, null)

    fun onGiftSelected(gift: LiveStreamGift) {
        showGift(gift)
    }

    fun collapseOpenGiftBox() {
        openedGiftBox = GiftPanelOpenForBox.NONE
        panelOpen = false
    }

    /** The signed-in viewer's balances (gems received, coins to spend). */
    class ProfileInfo(val gemCount: Long, val coinCount: Long)

    fun profileInfo(): ProfileInfo = ProfileInfo(myProfile.walletGems, myProfile.coins.toLong())

    /** Opens (non-zero) or closes (0) the relay panel. */
    fun setPanelState(state: Int) {
        panelOpen = state != 0
        panelAnimating = false
        if (state == 0) collapseOpenGiftBox()
    }

    fun refreshBalance() {
        if (!isViewDestroyed()) refreshCounts()
    }

    // ---- Chat ------------------------------------------------------------------------------------

    fun refreshChatList() {
        if (isViewDestroyed()) return
        binding.chatList.adapter?.notifyDataSetChanged()
        onChatUpdated()
    }

    fun onChatUpdated() {
        if (isViewDestroyed()) return
        val count = binding.chatList.adapter?.itemCount ?: 0
        if (count > 0 && !chatScrolling) binding.chatList.scrollToPosition(count - 1)
    }

    fun showJoinMessage(chatObject: LiveChatStreamObject) {
        joinMessages.add(chatObject)
        if (!joinAnimationRunning) cycleJoinMessages()
    }

    fun cycleJoinMessages() {
        if (isViewDestroyed() || joinMessagesPaused) return
        val next = joinMessages.removeFirstOrNull() ?: return
        binding.bubbleText.text = "${next.userName} joined"
        binding.bubbleText.visibility = View.VISIBLE
    }

    // ---- Gifts -----------------------------------------------------------------------------------

    fun prepareGiftDisplay() {
        giftAnimating = false
    }

    /** True while a gift animation is on screen (the bonus-bot path only starts playback when idle). */
    var check: Boolean
        get() = giftAnimating
        set(value) { giftAnimating = value }

    /** Set once the viewer screen is being torn down; queued gift work is dropped then. */
    var isFinishing = false

    /** A pushed gift (already in [pendingGifts]): queue its animation and start playing if idle. */
    fun showIncomingGiftAnimation(gift: LiveStreamGift) {
        if (isFinishing) return
        giftQueue.add(gift)
        playGiftQueue()
    }

    fun playGiftQueue() {
        if (giftAnimating) return
        showNextGift()
    }

    fun showNextGift() {
        val next = giftQueue.removeFirstOrNull() ?: run {
            giftAnimating = false
            return
        }
        giftAnimating = true
        currentGift = next
        refreshGiftUi()
    }

    fun showGift(gift: LiveStreamSpecialGift) {
        specialGifts.add(gift)
        refreshGiftUi()
    }

    fun refreshGiftUi() {
        if (!isViewDestroyed()) refreshCounts()
    }

    fun refreshGifts(animate: Boolean) = refreshGiftUi()

    fun refreshGiftHistoryFromPush() = refreshGiftUi()

    // ---- Guest boxes / relays --------------------------------------------------------------------

    fun countActiveSlots(): Int = viewModel.battleState.pairs.count { it.value.first.isActive() }

    fun applySlotState(index: Int, state: SlotUiState) {
        slotStates[index] = state
    }

    fun resetSlot(index: Int, state: SlotUiState) = applySlotState(index, state)

    fun resetItem(index: Int) {
        slotStates.remove(index)
    }

    fun hideSlot(index: Int) {
        slotStates.remove(index)
    }

    fun highlightSlot(index: Int) {
        selectedUserId = viewModel.battleState.pairs[index]?.first?.profile?.user?.userId ?: ""
    }

    fun clearSlotSpotlight(index: Int) {
        if (slotStates[index] is SlotUiState) slotStates.remove(index)
    }

    fun clearSpotlightMessage() {
        if (!isViewDestroyed()) binding.bubbleText.visibility = View.GONE
    }

    fun resetSlotCircularImageAppearance(index: Int) {}

    fun setSlotMuted(index: Int, muted: Boolean) {
        if (muted) mutedSlots.add(index) else mutedSlots.remove(index)
    }

    fun setSlotVideoEnabled(index: Int, enabled: Boolean) {
        if (enabled) videoDisabledSlots.remove(index) else videoDisabledSlots.add(index)
    }

    /** Shows the video of guest [uid] in box [index]. */
    fun subscribeSlotUid(index: Int, uid: Int) {
        val service = getLiveStreamService() ?: return
        if (isViewDestroyed()) return
        service.rtcEngine?.setupRemoteVideo(VideoCanvas(binding.videoContainer, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    fun markSlotIdle(index: Int) = applySlotState(index, app.gift.model.SlotIdleState)

    fun markSlotOpen(index: Int) = applySlotState(index, app.gift.model.SlotOpenState)

    fun markSlotClosed(index: Int) = applySlotState(index, app.gift.model.SlotClosedState)

    fun markRelayPending(index: Int) = applySlotState(index, app.gift.model.RelayPendingState)

    fun markRelayActive(index: Int) = applySlotState(index, app.gift.model.RelayActiveState)

    fun joinRelayChannel(channelName: String) {
        getLiveStreamService()?.handleChannel(channelName)
    }

    fun joinRelay(index: Int) = markRelayPending(index)

    fun startRelay(index: Int) = markRelayActive(index)

    fun updateRelay(index: Int) = markRelayActive(index)

    fun resumeRelay(index: Int) {
        closedSurfaces.remove(index)
        markRelayActive(index)
    }

    fun replayRelay(index: Int) = resumeRelay(index)

    fun closeRelay(index: Int) {
        closedSurfaces.add(index)
        applySlotState(index, app.gift.model.EmptySlotState)
    }

    fun clearRelaySlot(index: Int) = closeRelay(index)

    /** Guest box [index] was tapped. */
    fun handleItem(index: Int) = showRelayMenu(index)

    fun showRelayMenu(index: Int) {
        highlightSlot(index)
    }

    fun showFullView(index: Int) {
        currentPosition = index
    }

    fun switchSurfaceView(index: Int) {
        currentPosition = index
    }

    fun closeSurfaceView(index: Int) {
        closedSurfaces.add(index)
    }

    fun toggleRelayAudio(index: Int) {
        if (!mutedRelays.add(index)) mutedRelays.remove(index)
        updateMicIcon(index)
    }

    fun updateMicIcon(index: Int) {
        setSlotMuted(index, mutedRelays.contains(index))
    }

    fun leaveGuestRoom(channelName: String) {
        getLiveStreamService()?.leaveBattleChannel(channelName)
    }

    fun handlePair(pair: Pair<*, *>) {
        val info = pair.first as? LiveStreamInfo ?: return
        if (pair.second == true) onViewerListOpened(Pair(info, true))
    }

    // ---- Spotlight / heart multipliers -----------------------------------------------------------

    fun setSpotlightState(state: SpotlightState) {
        spotlightState = state
        applySpotlightState(false)
    }

    fun setHeartMultiplier2xState(state: HeartMultiplier2xState) {
        heartMultiplier2xState = state
        applyHeart2xState(false)
    }

    fun setHeartMultiplier5xState(state: HeartMultiplier5xState) {
        heartMultiplier5xState = state
        applyHeart5xState(false)
    }

    fun applySpotlightState(instant: Boolean) {
        if (isViewDestroyed()) return
        binding.pulseAnimation.visibility =
            if (spotlightState == SpotlightState.EXPANDED) View.VISIBLE else View.GONE
    }

    fun applyHeart2xState(instant: Boolean) {
        if (isViewDestroyed()) return
        refreshControls()
    }

    fun applyHeart5xState(instant: Boolean) {
        if (isViewDestroyed()) return
        refreshControls()
    }

    // ---- LiveStreamCallback2: what the stream service reports ------------------------------------

    override fun showTitle(str: String) {
        handler.post { if (!isViewDestroyed()) binding.titleText.text = str }
    }

    override fun hideLoading() {
        handler.post { if (!isViewDestroyed()) binding.progressBar.visibility = View.GONE }
    }

    override fun showLoading() {
        handler.post { if (!isViewDestroyed()) binding.progressBar.visibility = View.VISIBLE }
    }

    override fun showSpecialGift(gift: LiveStreamSpecialGift, flag: Boolean) = showGift(gift)

    /** The host's video started ([i]: the host's uid in channel [str]): show it; 0: the stream ended. */
    override fun showNotice(i: Int, str: String) {
        handler.post {
            if (isViewDestroyed()) return@post
            if (i == 0) {
                showEndMessage(getString(2131952345))
            } else {
                getLiveStreamService()?.rtcEngine?.setupRemoteVideo(VideoCanvas(binding.videoContainer, VideoCanvas.RENDER_MODE_HIDDEN, i))
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun setMuted(flag: Boolean) {}

    override fun refreshGifts() {
        handler.post { refreshGiftUi() }
    }

    override fun addSpecialGift(gift: LiveStreamSpecialGift) {
        specialGifts.add(gift)
    }

    override fun addChatMessage(liveChatStreamObject: LiveChatStreamObject) {
        chatMessages.add(liveChatStreamObject)
        handler.post {
            if (!isViewDestroyed()) chatController?.addMessage(liveChatStreamObject)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun playGiftEffect(gift: LiveStreamSpecialGift, flag: Boolean) = showGift(gift)

    override fun sendGift(gift: LiveStreamSpecialGift, value: Long) {}

    override fun showBattle() {
        handler.post { startBattleUi() }
        handler.post { (activity as? LiveStreamActivity)?.refreshFragments() } // the battle started: the viewers' battle screen
    }

    /** The stream cannot go on (join refused, RTM or RTC failure): the message, then the screen closes. */
    override fun showWarning(i: Int, str: String) {
        handler.post {
            val activity = activity
            if (isViewDestroyed() || activity !is LiveStreamActivity || isLeaving) return@post
            isLeaving = true
            getLiveStreamService()?.leaveRtcChannel()
            app.ui.DialogManager.instance.showMessage(activity, str.ifBlank { getString(2131952050) },
                co.renletia.c2live.livestream1.LiveStreamDialogClickListener(activity, 1))
        }
    }

    override fun updateViewers(i: Int) {
        handler.post { if (!isViewDestroyed()) refreshCounts() }
    }

    override fun showToast(i: Int, str: String) {
        handler.post { if (str.isNotBlank()) showToast(str) }
    }

    override fun clearGifts() {
        giftQueue.clear()
        pendingGifts.clear()
    }

    override fun queueGift(gift: LiveStreamSpecialGift, flag: Boolean) = showGift(gift)

    override fun addMessage(liveChatStreamObject: LiveChatStreamObject) = addChatMessage(liveChatStreamObject)

    override fun showGiftBanner(gift: LiveStreamSpecialGift) = showGift(gift)

    override fun showProfile(profile: Profile) {
        val activity = activity
        if (activity is LiveStreamActivity) activity.openProfile(profile)
    }

    override fun setStatus(i: Int) {}

    override fun dismissDialog() {
        showControls(false)
    }

    override fun resetState() {
        handler.post {
            viewModel.battleState.stage = 1
            refreshState()
        }
    }

    override fun setCount(i: Int) {}

    override fun removeSpecialGift(gift: LiveStreamSpecialGift) {
        specialGifts.remove(gift)
    }

    override fun addSystemMessage(liveChatStreamObject: LiveChatStreamObject) {
        handler.post { showJoinMessage(liveChatStreamObject) }
    }

    override fun setLevel(i: Int) {}

    override fun replaceGift(gift: LiveStreamGift, otherGift: LiveStreamGift) {
        val index = giftQueue.indexOf(gift)
        if (index >= 0) giftQueue[index] = otherGift else giftQueue.add(otherGift)
    }

    override fun setTimer(i: Int) {
        viewModel.battleState.stage = i
    }

    override fun addGiftMessage(liveChatStreamObject: LiveChatStreamObject) =
        addChatMessage(liveChatStreamObject)

    override fun swapGift(gift: LiveStreamGift, otherGift: LiveStreamGift) = replaceGift(gift, otherGift)

    override fun showBonus(bonusBot: BonusBot) {}

    override fun setMessage(str: String) {
        handler.post { if (!isViewDestroyed()) binding.messageInput.setText(str) }
    }

    override fun setRank(i: Int) {}

    override fun updateScore(i: Int, value: Long) {}

    override fun loadAvatar(i: Int, avatar: SlotUiState) = applySlotState(i, avatar)

    override fun notifyMessage(i: Int, str: String, flag: Boolean) {
        handler.post { if (str.isNotBlank()) showToast(str) }
    }

    override fun showLevel(i: Int) {}

    override fun showGift(gift: LiveStreamGift) {
        giftQueue.add(gift)
        handler.post { playGiftQueue() }
    }

    companion object {
        /** Plays the next queued gift of [fragment] once the current animation ended. */
        @JvmStatic
        fun advanceQueue(fragment: LiveStreamViewerFragment) {
            fragment.giftAnimating = false
            fragment.showNextGift()
        }

        /** A gift animation shown in [view] ended: hide it and play the next gift. */
        @JvmStatic
        fun onGiftAnimationFinished(fragment: LiveStreamViewerFragment, gift: LiveStreamGift?, view: View?) {
            view?.visibility = View.GONE
            fragment.pendingGifts.remove(gift)
            advanceQueue(fragment)
        }

        @JvmStatic
        fun resumeJoinMessages(fragment: LiveStreamViewerFragment) {
            fragment.joinMessagesPaused = false
            fragment.cycleJoinMessages()
        }
    }
}
