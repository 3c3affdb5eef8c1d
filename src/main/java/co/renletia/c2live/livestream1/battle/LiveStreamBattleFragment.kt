package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentLiveStreamBattleBinding
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamCallback2
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.UserSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.launch

/**
 * A battle between two hosts as a viewer sees it ("LiveStream/Viewer/Battle_"): both videos side by
 * side, the score bar, the round timer, the gift queues of each side and the chat.
 */
class LiveStreamBattleFragment : LiveStreamBaseFragment(), LiveStreamCallback2 {

    /** What the gift panel opened from this screen is for (data_type argument of the gift panel). */
    class GiftData {
        var dataType: Int = 3
    }

    /** Watches the window height to tell when the soft keyboard opens or closes. */
    class KeyboardHeightProvider(private val fragment: LiveStreamBattleFragment) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /** Told when the keyboard height changes (BattleKeyboardListener moves the chat with it). */
        var listener: app.ui.KeyboardListener? = null
        var keyboardHeight = 0
            private set
        private var started = false

        fun start() {
            val root = fragment.view ?: return
            if (!started) {
                root.viewTreeObserver.addOnGlobalLayoutListener(this)
                started = true
            }
        }

        fun close() {
            fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            started = false
        }

        override fun onGlobalLayout() {
            val root = fragment.view ?: return
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val previous = keyboardHeight
            keyboardHeight = (root.rootView.height - rect.bottom).coerceAtLeast(0)
            if (keyboardHeight != previous) listener?.onVisibleHeightChanged(keyboardHeight, previous)
        }
    }

    /** The view binding while the view exists (null before onCreateView / after onDestroyView). */
    var viewBinding: FragmentLiveStreamBattleBinding? = null
    /** The view binding; only valid while the view exists (see [viewBinding]). */
    val binding: FragmentLiveStreamBattleBinding get() = viewBinding!!
    val uiHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = uiHandler
    /** True once the view can take updates (results arriving earlier are retried shortly after). */
    val isReady: Boolean get() = viewBinding != null && !isViewDestroyed()
    lateinit var chatLayoutManager: LinearLayoutManager
    var chatAdapter: BattleChatAdapter? = null
    /** The image view the current gift animation plays in (over the screen). */
    private var giftImageView: AppCompatImageView? = null
    val keyboardHeightProvider = KeyboardHeightProvider(this)
    private val giftData = GiftData()

    // the two sides
    val challengerInfo = BattlePlayer()
    val challengeeInfo = BattlePlayer()
    val battleState = BattleSides()
    val opponent: BattlePlayer get() = challengeeInfo
    val firstGiftQueue = ArrayList<LiveStreamGift>()
    val secondGiftQueue = ArrayList<LiveStreamGift>()
    var firstGiftLevel = 0
    var secondGiftLevel = 0
    @JvmField var firstPosition = 0
    @JvmField var secondPosition = 0
    var challengerSnapPosition = 0
    var challengeeSnapPosition = 0
    var firstPlayer: ExoPlayer? = null
    var secondPlayer: ExoPlayer? = null

    // battle progress
    var stage = 0
    var roundActive = false
    var roundStarting = false
    var battleEnded = false
    var battleFinishing = false
    var battleInfoLoaded = false
    var countdownDone = false
    var pendingBattleStart = false
    var pendingReload = false
    var streamEnded = false
    var challengeVisible = false
    var giftAnimating = false
    var shareShown = false

    // chat
    var autoScroll = true
    var isScrolling = false
    var isExiting = false
    var shouldShiftUp = false
    var skipNextKeyboardUpdate = false

    // round countdown
    var countdownSeconds = 0
    var canAnimate = true
    var hideBattleLabels = false
    var isBattleStarted = false
    var isUpdatingBattle = false

    // animations
    val enterAnimator = AnimatorSet()
    val exitAnimator = AnimatorSet()
    val introAnimator = AnimatorSet()
    val outroAnimator = AnimatorSet()
    val chatSlideOutSet = AnimatorSet()
    val tieOutSet = AnimatorSet()
    val fadeAnimator = AnimatorSet()
    var outroAnimatorSet: AnimatorSet? = null

    val currentProfile: Profile get() = UserSession.getInstance().profile
    val screenContext: Context get() = requireContext()
    val battleService: LiveStreamService? get() = getLiveStreamService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentLiveStreamBattleBinding.inflate(inflater, container, false)
        viewBinding = created
        // newest chat line is position 0, drawn at the bottom
        chatLayoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, true)
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = binding.commentList
        list.layoutManager = chatLayoutManager
        chatAdapter = BattleChatAdapter(this, list)
        list.adapter = chatAdapter
        list.addOnScrollListener(BattleScrollListener(this))
        val b = binding
        b.ivChallengeeGift.setOnClickListener(BattleControlClickListener(0, this))
        b.ivChallengerGift.setOnClickListener(BattleControlClickListener(1, this))
        b.replyBubble.setOnClickListener(BattleControlClickListener(2, this))
        b.tvChat.setOnClickListener(BattleClickListener(3, this))
        b.avatarImage.setOnClickListener(BattleClickListener(4, this))
        b.viewShare.setOnClickListener(BattleClickListener(5, this))
        b.commentInput.addTextChangedListener(app.callbacks.TextInputWatcher(this, 15))
        b.root.setOnTouchListener(BattleTouchListener(this, 0))
        setupAnimators()
        keyboardHeightProvider.listener = BattleKeyboardListener(this)
        view.post { if (!isViewDestroyed()) keyboardHeightProvider.start() }
        loadSides()
        bindBattleService(0, MAX_BIND_ATTEMPTS)
    }

    override fun onDestroyView() {
        getLiveStreamService()?.let { if (it.battleListener === this) it.battleListener = null }
        keyboardHeightProvider.close()
        giftImageView = null
        chatAdapter = null
        uiHandler.removeCallbacksAndMessages(null)
        firstPlayer?.release()
        secondPlayer?.release()
        firstPlayer = null
        secondPlayer = null
        super.onDestroyView()
        viewBinding = null
    }

    /**
     * The title fade ("Battle!" label fades out, BattleAnimationListener 2) and the round start
     * (ring pops in, then the labels slide away: BattleAnimationListener 3 -> 4).
     */
    private fun setupAnimators() {
        val b = binding
        if (fadeAnimator.childAnimations.isEmpty()) {
            val fade = ObjectAnimator.ofFloat(b.nicknameText, View.ALPHA, 1f, 0f)
            fade.duration = 1000L
            fadeAnimator.play(fade)
            fadeAnimator.startDelay = 1000L
            fadeAnimator.addListener(BattleAnimationListener(2, this))
        }
        if (enterAnimator.childAnimations.isEmpty()) {
            enterAnimator.playTogether(
                ObjectAnimator.ofFloat(b.ringIcon, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(b.ringIcon, View.SCALE_Y, 0f, 1f)
            )
            enterAnimator.duration = 500L
            enterAnimator.addListener(BattleAnimationListener(3, this))
        }
    }

    private fun loadSides() {
        val battle = getStreamInfo().battle
        challengerInfo.side = battle.hostProfile
        challengerInfo.profile = battle.hostProfile.user
        challengeeInfo.side = battle.guestProfile
        challengeeInfo.profile = battle.guestProfile.user
        battleState.host = battle.hostProfile.user
        battleState.guest = battle.guestProfile.user
    }

    /**
     * Binds this screen to the stream service once it is up: reloads both sides and the chat;
     * while the service is not bound yet, retries [maxAttempts] times (200 ms apart).
     */
    fun bindBattleService(attempt: Int, maxAttempts: Int) {
        if (isViewDestroyed()) return
        val service = getLiveStreamService()
        if (service != null) {
            service.battleListener = this
            loadSides()
            updateBattleUi()
            refreshChatList()
            return
        }
        if (attempt >= maxAttempts) return
        viewLifecycleOwner.lifecycleScope.launch {
            LiveStreamBattleViewerFragmentPassBindEventClosure1x1(this@LiveStreamBattleFragment, attempt, maxAttempts).invoke(this)
        }
    }

    /** The battle went on to a new round / state while this screen is shown: reload it. */
    fun restartBattleRound() {
        if (isViewDestroyed()) {
            pendingReload = true
            return
        }
        battleEnded = false
        battleFinishing = false
        reload(this)
        bindBattleService(0, MAX_BIND_ATTEMPTS)
    }

    fun isFinishedOrDestroyed(): Boolean = isHostDestroyed() || isViewDestroyed()

    fun isDetachedOrDestroyed(): Boolean = isDetached || isViewDestroyed()
    override fun isViewUnavailable(): Boolean = viewBinding == null || isViewDestroyed()
    fun isBattleActive(): Boolean = roundActive && !battleEnded

    fun getLiveService(): LiveStreamService? = getLiveStreamService()
    fun getGiftData(): GiftData = giftData
    fun getChallengerProfile(): Profile = getStreamInfo().battle.hostProfile
    fun getOpponentProfile(): Profile = getStreamInfo().battle.guestProfile
    fun firstPlayerInfo(): BattlePlayer = challengerInfo
    fun secondPlayerInfo(): BattlePlayer = challengeeInfo
    fun opponentName(): String = challengeeInfo.profile.displayName

    fun getGiftFragment(): LiveStreamGiftFragment2? =
        parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_") as? LiveStreamGiftFragment2

    // ---------------------------------------------------------------- battle ui

    fun updateBattleUi() {
        val b = viewBinding ?: return
        b.timeText.text = challengerInfo.score.toString()
        b.goldText.text = challengerInfo.gems.toString()
        b.descText.text = challengeeInfo.score.toString()
        b.hintText.text = challengeeInfo.gems.toString()
    }

    fun showBattleInfo() {
        battleInfoLoaded = true
        setBattleViewsVisible(true)
        updateBattleUi()
    }

    /**
     * Shows / hides the two hosts' intro cards (slid in at the round start, slid out by the round
     * animation: BattleAnimationListener 3 -> 4); shown cards start from their place.
     */
    fun setBattleViewsVisible(visible: Boolean) {
        val b = viewBinding ?: return
        val v = if (visible) View.VISIBLE else View.GONE
        val cards = listOf<View>(
            b.pauseIcon, b.verifiedIcon, b.sendButton, b.giftAvatar,
            b.shareIcon, b.backIcon, b.pointsText, b.profileAvatar, b.tipText, b.shareCountText
        )
        for (card in cards) {
            card.visibility = v
            if (visible) {
                card.translationX = 0f
                card.scaleX = 1f
                card.scaleY = 1f
            }
        }
    }

    fun slideBattlePanels(show: Boolean) = setBattleViewsVisible(show)

    fun showChallengeOverlay() {
        challengeVisible = true
        viewBinding?.infoLayout?.visibility = View.VISIBLE
    }

    fun hideChallengeOverlay() {
        challengeVisible = false
        viewBinding?.infoLayout?.visibility = View.GONE
    }

    fun setChallengerLayoutPosition(shifted: Boolean) {
        viewBinding?.infoLayout?.translationY = if (shifted) -(binding.infoLayout.height / 2f) else 0f
    }

    fun setButtonEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.isClickable = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    fun setGiftButtonsEnabled(enabled: Boolean) {
        val b = viewBinding ?: return
        setButtonEnabled(b.ivChallengerGift, enabled)
        setButtonEnabled(b.ivChallengeeGift, enabled)
    }

    fun setControlsEnabled(enabled: Boolean) {
        setGiftButtonsEnabled(enabled)
        viewBinding?.likeCountText?.isEnabled = enabled
    }

    fun setStreamStatus(status: Int) {
        streamEnded = status != 0
    }

    fun showTieResult(show: Boolean) {
        viewBinding?.crownImage?.visibility = if (show) View.GONE else binding.crownImage.visibility
        viewBinding?.rankText?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showShareButton() {
        shareShown = true
        viewBinding?.viewShare?.visibility = View.VISIBLE
    }

    fun showSwipeHint() {
        viewBinding?.bubbleText?.visibility = View.VISIBLE
    }

    fun isBattleEnded(): Boolean = battleEnded

    fun showBattleEnd() {
        battleEnded = true
        hideBattleLabels = true
        setBattleViewsVisible(false)
    }

    fun startIntroAnimation() {
        if (canAnimate && !introAnimator.isStarted) introAnimator.start()
    }

    /** Moves the rank / score labels up into place ([animate] slides them, otherwise jumps). */
    fun slideUpLabels(animate: Boolean) {
        val label = viewBinding?.rankText ?: return
        if (animate) label.animate().translationY(0f).setDuration(200L).start() else label.translationY = 0f
    }

    fun showTimer(show: Boolean) {
        val b = viewBinding ?: return
        b.scoreText.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Pops a side's gift button in ([show]) or out. */
    fun animateGift(view: View, show: Boolean) {
        view.animate().scaleX(if (show) 1f else 0f).scaleY(if (show) 1f else 0f).setDuration(200L).start()
        view.isClickable = show
    }

    fun playOutroAnimation() {
        val set = outroAnimatorSet ?: return
        if (!set.isStarted) set.start()
    }

    fun stopLiveStream(notify: Boolean) {
        streamEnded = true
        battleService?.leaveStream()
        if (notify) closeBattle()
    }

    fun closeBattle() {
        battleEnded = true
        // the battle screen goes away with the stream: leave it like the stream screens do
        val activity = activity
        if (activity is LiveStreamActivity) {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            activity.closeActivity(true)
        }
    }

    /** Hides the keyboard and closes the gift panel (buttons and chat come back, as GiftCloseAction does). */
    fun closePanels() {
        toggleKeyboard(false)
        getGiftFragment()?.let { GiftCloseAction(this, it, 0).invoke() }
    }

    fun minimize(minimize: Boolean) {
        closePanels()
        if (minimize) activity?.moveTaskToBack(false)
    }

    fun setPipDestroyed(destroyed: Boolean) {
        isExiting = destroyed
    }

    fun showBattleDialog(message: String) {
        val ctx = context ?: return
        app.ui.DialogManager.getInstance().showMessage(ctx, message)
    }

    // ---------------------------------------------------------------- gifts

    /** Plays [gift]'s animation once over the screen (one gift at a time; the rest wait in the queues). */
    fun showIncomingGiftAnimation(gift: LiveStreamGift) {
        if (giftAnimating || isViewUnavailable()) return
        firstGiftQueue.remove(gift)
        secondGiftQueue.remove(gift)
        val url = gift.animationUrl.ifBlank { gift.thumbnailUrl }
        if (url.isBlank()) {
            uiHandler.post { hideGiftView(gift) }
            return
        }
        giftAnimating = true
        val root = binding.root as ViewGroup
        val imageView = AppCompatImageView(root.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        root.addView(imageView)
        giftImageView = imageView
        @Suppress("UNCHECKED_CAST")
        Glide.with(this).asGif().load(url)
            .listener(GiftImageLoadListener(this, gift, imageView) as RequestListener<GifDrawable>)
            .into(imageView)
    }

    /** The gift animation is over: drop its view and go on with the next queued gift. */
    fun hideGiftView(gift: LiveStreamGift) {
        giftAnimating = false
        val imageView = giftImageView
        giftImageView = null
        (imageView?.parent as? ViewGroup)?.removeView(imageView)
        if (isViewUnavailable()) return
        processGiftQueue(if (firstGiftQueue.isNotEmpty()) firstGiftQueue else secondGiftQueue)
    }

    /** A gift reached one side: refresh the scores and play the next queued gift. */
    fun handleGiftEvent(gift: LiveStreamGift) {
        if (isViewUnavailable()) return
        updateBattleUi()
        if (gift.receiverUserId == challengeeInfo.profile.userId) processGiftQueue(secondGiftQueue)
        else processGiftQueue(firstGiftQueue)
    }

    fun processGiftQueue(queue: ArrayList<LiveStreamGift>) {
        if (queue.isEmpty() || giftAnimating) return
        showIncomingGiftAnimation(queue.removeAt(0))
    }

    // ---------------------------------------------------------------- chat

    fun setChatInput(text: String) {
        viewBinding?.commentInput?.setText(text)
    }

    fun toggleKeyboard(show: Boolean) {
        val input = viewBinding?.commentInput ?: return
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            input.requestFocus()
            imm.showSoftInput(input, 0)
        } else {
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }
    }

    fun refreshChatList() {
        val list = viewBinding?.commentList ?: return
        list.adapter?.notifyDataSetChanged()
        if (autoScroll) scrollChatToBottom()
    }

    /** A chat line was added by the service (it is position 0, the newest). */
    fun notifyChatInserted() {
        val list = viewBinding?.commentList ?: return
        list.adapter?.notifyItemInserted(0)
        if (autoScroll) scrollChatToBottom() else showNewMessagesButton()
    }

    fun scrollChatToBottom() {
        val list = viewBinding?.commentList ?: return
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(0)
        hideNewMessagesButton()
    }

    /** Fades the chat in ([show]) or out; the chat views are shown / hidden when the fade ends. */
    fun animateChatVisibility(show: Boolean) {
        val list = viewBinding?.commentList ?: return
        val animation = if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
        animation.duration = 200L
        animation.setAnimationListener(BattleViewAnimationListener(if (show) 0 else 1, this))
        if (show) list.visibility = View.VISIBLE
        list.startAnimation(animation)
    }

    fun animateGiftVisibility(show: Boolean) {
        viewBinding?.videoContainer?.animate()?.alpha(if (show) 1f else 0f)?.setDuration(200L)?.start()
    }

    fun showNewMessagesButton() {
        viewBinding?.replyBubble?.visibility = View.VISIBLE
    }

    fun hideNewMessagesButton() {
        viewBinding?.replyBubble?.visibility = View.GONE
    }

    // ---------------------------------------------------------------- stream service reports (LiveStreamCallback2)

    /** The battle moved to [i] (0 countdown, 1 running, 2 time over, 3 result, 4 result over). */
    override fun setTimer(i: Int) {
        uiHandler.post(AnimatorEndListener(i, this))
    }

    /** One second of battle stage [i] passed; [value] ms are left. */
    override fun updateScore(i: Int, value: Long) {
        uiHandler.post(BattleCountdownTask(this, i, value, 2))
    }

    override fun showBattle() {
        playBattleStartAnimation(this)
    }

    override fun showGift(gift: LiveStreamGift) {
        if (gift.receiverUserId == challengeeInfo.profile.userId) secondGiftQueue.add(gift) else firstGiftQueue.add(gift)
        handleGiftEvent(gift)
    }

    override fun addChatMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addSystemMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addGiftMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()

    override fun showWarning(i: Int, str: String?) {
        uiHandler.post(BattleErrorRunnable(this, i, str ?: "", 1))
    }

    /** [i] 0: the stream ended. */
    override fun showNotice(i: Int, str: String?) {
        if (i != 0 || isFinishedOrDestroyed()) return
        setStreamStatus(1)
        app.ui.DialogManager.getInstance().showMessage(context, "This live stream has ended.", BattleDialogClickListener(0, this))
    }

    /** The battle was quit: the activity shows the stream that goes on. */
    override fun resetState() {
        battleEnded = true
        (activity as? LiveStreamActivity)?.refreshFragments()
    }

    override fun showToast(i: Int, str: String?) {
        val ctx = context ?: return
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show()
    }

    override fun setStatus(i: Int) = setStreamStatus(i)
    override fun refreshGifts() = updateBattleUi()
    override fun dismissDialog() {
        UserSession.getInstance().dismissAllShowingDialogs()
    }
    override fun hideLoading() {
        viewBinding?.loadingBar?.visibility = View.GONE
    }
    override fun showLoading() {
        viewBinding?.loadingBar?.visibility = View.VISIBLE
    }

    // reports the battle screen does not show (host-only or single-stream features)
    override fun showTitle(str: String?) {}
    override fun showSpecialGift(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun setMuted(flag: Boolean) {}
    override fun addSpecialGift(gift: LiveStreamSpecialGift) {}
    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun playGiftEffect(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun sendGift(gift: LiveStreamSpecialGift, value: Long) {}
    override fun updateViewers(i: Int) {}
    override fun clearGifts() {}
    override fun queueGift(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun showGiftBanner(gift: LiveStreamSpecialGift) {}
    override fun showProfile(profile: Profile) {}
    override fun setCount(i: Int) {}
    override fun removeSpecialGift(gift: LiveStreamSpecialGift) {}
    override fun setLevel(i: Int) {}
    override fun replaceGift(gift: LiveStreamGift, otherGift: LiveStreamGift) {}
    override fun swapGift(gift: LiveStreamGift, otherGift: LiveStreamGift) {}
    override fun showBonus(bonusBot: BonusBot) {}
    override fun setMessage(str: String?) {}
    override fun setRank(i: Int) {}
    override fun loadAvatar(i: Int, avatar: app.gift.model.SlotUiState) {}
    override fun notifyMessage(i: Int, str: String?, flag: Boolean) {}
    override fun showLevel(i: Int) {}

    companion object {
        const val MAX_BIND_ATTEMPTS = 10

        @JvmStatic
        fun reload(fragment: LiveStreamBattleFragment) {
            fragment.loadSides()
            fragment.updateBattleUi()
            fragment.refreshChatList()
        }

        @JvmStatic
        fun updateChatScrollState(fragment: LiveStreamBattleFragment) {
            val count = fragment.viewBinding?.commentList?.adapter?.itemCount ?: 0
            val first = fragment.chatLayoutManager.findFirstVisibleItemPosition()
            fragment.autoScroll = count == 0 || first <= 0
            if (fragment.autoScroll) fragment.hideNewMessagesButton()
        }

        @JvmStatic
        fun hideGiftAnimation(fragment: LiveStreamBattleFragment, gift: LiveStreamGift, imageView: ImageView?) {
            imageView?.visibility = View.GONE
            fragment.hideGiftView(gift)
        }

        @JvmStatic
        fun playBattleStartAnimation(fragment: LiveStreamBattleFragment) {
            fragment.roundStarting = true
            fragment.roundActive = true
            fragment.showBattleInfo()
        }
    }
}
