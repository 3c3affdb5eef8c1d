package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentLiveStreamBattleHostBinding
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamCallback2
import co.renletia.c2live.livestream1.LiveStreamService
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
 * A battle as its host sees it ("LiveStream/Host/Battle_"): own camera and the opponent's video, the
 * round countdown and timer, both scores, the incoming gifts of each side, the result / draw
 * animations and the host controls (filter, gifts, mic, camera, end battle).
 */
class LiveStreamBattleHostFragment : LiveStreamBaseFragment(), LiveStreamCallback2 {

    enum class BottomButtonBattleMode { DEFAULT, ENHANCEMENT_FILTER_ON, GIFT_ON }

    /** The outcome of a round as the service reports it. */
    class BattleResultInfo {
        var isVideo: Boolean = false
        var battleWinner: BaseProfile? = null
    }

    var binding: FragmentLiveStreamBattleHostBinding? = null
    val handler = Handler(Looper.getMainLooper())
    /** True once the view can take updates (results arriving earlier are retried shortly after). */
    val isReady: Boolean get() = binding != null && !isViewDestroyed()
    lateinit var chatLayoutManager: LinearLayoutManager
    var chatAdapter: BattleChatAdapter? = null
    /** The image view the current gift animation plays in (over the screen). */
    private var giftImageView: AppCompatImageView? = null
    var giftAnimating = false
    val layoutManager: LinearLayoutManager get() = chatLayoutManager

    var bottomButtonBattleMode = BottomButtonBattleMode.DEFAULT
    val bottomButtonMode: BottomButtonBattleMode get() = bottomButtonBattleMode

    // sides and gifts
    val firstPlayer = BattlePlayer()
    val secondPlayerState = BattlePlayer()
    val opponent: BattlePlayer get() = secondPlayerState
    val firstGiftQueue = ArrayList<LiveStreamGift>()
    val secondGiftQueue = ArrayList<LiveStreamGift>()
    var firstSideState = 0
    var secondSideState = 0
    /** Gift panel page position of the second side. */
    @JvmField var secondPlayer = 0
    @JvmField var giftPanelOpen = false
    var isGiftTabSelected = true
    var previousSnapPosition = 0
    var primaryGiftPlayer: ExoPlayer? = null
    var secondaryGiftPlayer: ExoPlayer? = null
    private var result: BattleResultInfo? = null

    // battle progress
    var battleState = 0
    var countdownSeconds = 0
    var countdownActive = false
    var pendingCountdown = false
    var isBattleStarted = false
    var isUpdatingBattle = false
    var isWaitingToStart = false
    var battleRunning = false
    var battleFinished = false
    var awaitingResult = false
    var hasPendingRestart = false
    var hideBattleLabels = false
    var showEndDialog = true
    var canAnimate = true
    var skipAnimations = false
    private var closed = false
    private var streamActive = true

    // messages / ui
    var isLoadingMessages = false
    var isPaused = false
    var autoHideEnabled = true
    var bubbleDismissed = false
    var bannerAnimating = false
    var controlsAnimating = false

    // animations
    val enterAnimator = AnimatorSet()
    val exitAnimator = AnimatorSet()
    val introAnimator = AnimatorSet()
    val outroAnimator = AnimatorSet()
    val resultAnimator = AnimatorSet()
    val winnerAnimator = AnimatorSet()
    val titleAnimator = AnimatorSet()
    var bannerAnimator: AnimatorSet? = null
    /** A panel (gift / filter) fades in: the chat and controls go away under it. */
    val showAnimation: Animation = AlphaAnimation(0f, 1f).apply {
        duration = 200L
        setAnimationListener(ViewAnimationListener(this@LiveStreamBattleHostFragment, ViewAnimationListener.KIND_HIDE))
    }
    /** A panel fades out: the chat and controls come back (and a waiting countdown starts). */
    val hideAnimation: Animation = AlphaAnimation(1f, 0f).apply {
        duration = 200L
        setAnimationListener(ViewAnimationListener(this@LiveStreamBattleHostFragment, ViewAnimationListener.KIND_FADE))
    }

    val myProfile: Profile get() = UserSession.getInstance().profile
    val mContext: Context get() = requireActivity()
    val ctx: Context get() = requireContext()
    val fragmentContext: Context? get() = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentLiveStreamBattleHostBinding.inflate(inflater, container, false)
        binding = created
        // newest chat line is position 0, drawn at the bottom
        chatLayoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, true)
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = binding!!.commentList
        list.layoutManager = chatLayoutManager
        chatAdapter = BattleChatAdapter(this, list)
        list.adapter = chatAdapter
        list.addOnScrollListener(BattleScrollListener(this))
        val b = binding!!
        b.root.setOnClickListener(BattleHostClickListener(0, this))
        b.ivChallenger.setOnClickListener(BattleHostClickListener(15, this))
        b.ivChallengee.setOnClickListener(BattleHostClickListener(9, this))
        b.bubbleText.setOnClickListener(BattleHostClickListener(13, this))
        b.closeIcon.setOnClickListener(BattleHostClickListener(3, this))
        setupAnimators()
        loadSides()
        passBindAttempt(0, MAX_BIND_ATTEMPTS)
    }

    /**
     * The "Battle!" title fade (BattleAnimationListener2 KIND_BANNER_SWAP) and the round start
     * (result badge pops in, then the labels slide away: KIND_BANNER_HIDE).
     */
    private fun setupAnimators() {
        val b = binding ?: return
        if (titleAnimator.childAnimations.isEmpty()) {
            val fade = ObjectAnimator.ofFloat(b.titleText, View.ALPHA, 1f, 0f)
            fade.duration = 1000L
            titleAnimator.play(fade)
            titleAnimator.startDelay = 1000L
            titleAnimator.addListener(BattleAnimationListener2(BattleAnimationListener2.KIND_BANNER_SWAP, this))
        }
        if (enterAnimator.childAnimations.isEmpty()) {
            enterAnimator.playTogether(
                ObjectAnimator.ofFloat(b.resultView, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(b.resultView, View.SCALE_Y, 0f, 1f)
            )
            enterAnimator.duration = 500L
            enterAnimator.addListener(BattleAnimationListener2(BattleAnimationListener2.KIND_BANNER_HIDE, this))
        }
    }

    private fun loadSides() {
        val battle = getStreamInfo().battle
        firstPlayer.side = battle.hostProfile
        firstPlayer.profile = battle.hostProfile.user
        secondPlayerState.side = battle.guestProfile
        secondPlayerState.profile = battle.guestProfile.user
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        getLiveStreamService()?.let { if (it.battleListener === this) it.battleListener = null }
        giftImageView = null
        chatAdapter = null
        primaryGiftPlayer?.release()
        secondaryGiftPlayer?.release()
        primaryGiftPlayer = null
        secondaryGiftPlayer = null
        super.onDestroyView()
        binding = null
    }

    fun isFinishedOrDestroyed(): Boolean = isHostDestroyed() || isViewDestroyed()

    fun isClosed(): Boolean = closed || isViewDestroyed()
    fun isBattleEnded(): Boolean = battleFinished
    fun isDraw(): Boolean = firstPlayer.score == secondPlayerState.score

    fun findLiveStreamService(): LiveStreamService? = getLiveStreamService()
    fun battleInfo(): BattleResultInfo? = result
    fun firstPlayerInfo(): BattlePlayer = firstPlayer
    fun secondPlayerInfo(): BattlePlayer = secondPlayerState
    fun firstHostProfile(): Profile = getStreamInfo().battle.hostProfile
    fun secondHostProfile(): Profile = getStreamInfo().battle.guestProfile
    fun opponentName(): String = secondPlayerState.profile.displayName

    fun setBusy(busy: Boolean) {
        binding?.loadingBar?.visibility = if (busy) View.VISIBLE else View.GONE
    }

    // ---------------------------------------------------------------- bottom buttons / panels

    fun setBottomButtonMode(mode: BottomButtonBattleMode) {
        bottomButtonBattleMode = mode
        binding?.filterView?.visibility =
            if (mode == BottomButtonBattleMode.ENHANCEMENT_FILTER_ON) View.VISIBLE else View.GONE
    }

    fun setBottomBarVisible(visible: Boolean) {
        binding?.bottomBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOverlayVisible(visible: Boolean) {
        binding?.topFrame?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideFilterPanel() {
        binding?.filterView?.visibility = View.GONE
        bottomButtonBattleMode = BottomButtonBattleMode.DEFAULT
    }

    /** Closes the gift panel shown in [FragmentLiveStreamBattleHostBinding.topFrame], if any. */
    fun hideGiftPanel() {
        giftPanelOpen = false
        if (bottomButtonBattleMode == BottomButtonBattleMode.GIFT_ON) bottomButtonBattleMode = BottomButtonBattleMode.DEFAULT
        if (isViewDestroyed()) return
        val panel = childFragmentManager.findFragmentByTag("LiveStream/Gift_")
        if (panel != null) {
            try {
                childFragmentManager.beginTransaction().remove(panel).commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val frame = binding?.topFrame ?: return
        if (frame.visibility == View.VISIBLE) {
            frame.startAnimation(hideAnimation)
            frame.visibility = View.GONE
        }
    }

    fun hideLeftPanel(animate: Boolean) {
        binding?.leftLabel?.visibility = View.GONE
    }

    fun hideRightPanel(animate: Boolean) {
        binding?.rightLabel?.visibility = View.GONE
    }

    fun hideBubble() {
        bubbleDismissed = true
        binding?.bubbleText?.visibility = View.GONE
    }

    fun showCancelButton() {
        binding?.shareIcon?.visibility = View.VISIBLE
    }

    fun handleOptionsClick() {
        setBottomBarVisible(binding?.bottomBar?.visibility != View.VISIBLE)
    }

    fun refreshMicButton() {
        binding?.muteIcon?.visibility = if (getLiveStreamService()?.isMicMuted == true) View.VISIBLE else View.GONE
    }

    fun refreshControls() = refreshMicButton()

    fun restoreControls() {
        setBottomBarVisible(true)
        refreshMicButton()
    }

    fun onToolbarHidden() {
        controlsAnimating = false
    }

    fun minimize(minimize: Boolean) {
        if (minimize) activity?.moveTaskToBack(false)
    }

    fun resetAutoHideTimer() {
        handler.removeCallbacksAndMessages(AUTO_HIDE_TOKEN)
        if (autoHideEnabled) {
            handler.postAtTime({ hideBattleBanner() }, AUTO_HIDE_TOKEN, android.os.SystemClock.uptimeMillis() + 3000L)
        }
    }

    // ---------------------------------------------------------------- battle flow

    fun enableBattle() {
        isWaitingToStart = true
        setBattleMode(true)
    }

    fun setBattleMode(enabled: Boolean) {
        battleRunning = enabled
        setBattleVisible(enabled)
    }

    fun setBattleVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        binding?.leftLabel?.visibility = v
        binding?.rightLabel?.visibility = v
        binding?.centerLabel?.visibility = v
    }

    fun setStreamActive(active: Boolean) {
        streamActive = active
    }

    /** Battle stage [stage] runs for [duration] ms (the stream service ticks it: [updateScore]). */
    fun startCountdown(stage: Int, duration: Long) {
        countdownActive = true
        battleState = stage
        countdownSeconds = (duration / 1000L).toInt()
        showTimer(true)
    }

    /** Starts the countdown that was waiting for the battle views to come in. */
    fun startCountdown() {
        pendingCountdown = false
        startCountdown(battleState, countdownSeconds * 1000L)
    }

    fun onCountdownFinished(stage: Int) {
        countdownActive = false
        battleState = stage
        if (stage >= 3) isBattleStarted = true
    }

    fun resetCountdown() {
        countdownActive = false
        countdownSeconds = 0
        showTimer(false)
    }

    fun showTimer(show: Boolean) {
        binding?.giftText?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) binding?.giftText?.text = countdownSeconds.toString()
    }

    fun startIntroAnimation() {
        if (canAnimate && !introAnimator.isStarted) introAnimator.start()
    }

    fun slideUpLabels() {
        binding?.rightLabel?.translationY = 0f
    }

    fun animateScoreBar() {
        updateBattleUi()
    }

    fun updateBattleUi() {
        val b = binding ?: return
        loadSides() // the service may have read the battle anew since (its sides are new objects)
        b.dateText.text = firstPlayer.score.toString()
        b.statusText.text = firstPlayer.gems.toString()
        b.subtitleText.text = secondPlayerState.score.toString()
        b.bioText.text = secondPlayerState.gems.toString()
    }

    fun refreshSide(state: Int) {
        updateBattleUi()
    }

    fun showResult(animate: Boolean) {
        battleFinished = true
        awaitingResult = false
        if (isDraw()) showDrawResult() else playWinnerAnimation(!animate)
    }

    fun showBattleEnd() {
        battleFinished = true
        hideBattleLabels = true
        setBattleVisible(false)
    }

    fun showDrawResult() {
        binding?.centerLabel?.visibility = View.VISIBLE
    }

    fun playResultAnimation(skip: Boolean) {
        if (!skip && !skipAnimations && !resultAnimator.isStarted) resultAnimator.start()
    }

    fun playWinnerAnimation(skip: Boolean) {
        if (!skip && !skipAnimations && !winnerAnimator.isStarted) winnerAnimator.start()
    }

    fun updateRemoteVideoLayout(battle: Boolean) {
        binding?.topFrame?.visibility = if (battle) View.VISIBLE else View.GONE
    }

    fun updateLiveState(live: Boolean) {
        setStreamActive(live)
    }

    fun retryBattle() {
        battleFinished = false
        hasPendingRestart = true
        prepareBattle(this)
    }

    fun finishBattle() {
        battleFinished = true
        battleRunning = false
        closeBattle()
    }

    fun closeBattle() {
        closed = true
        // the battle screen goes away with the stream: leave it like the stream screens do
        val activity = activity
        if (activity is LiveStreamActivity) {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            activity.closeActivity(true)
        }
    }

    /**
     * Binds this screen to the stream service once it is up (reloads both sides and the chat);
     * while the service is not bound yet, retries [maxAttempts] times (200 ms apart).
     */
    fun passBindAttempt(attempt: Int, maxAttempts: Int) {
        if (isViewDestroyed()) return
        val service = getLiveStreamService()
        if (service != null) {
            service.battleListener = this
            loadSides()
            updateBattleUi()
            updateChatList()
            return
        }
        if (attempt >= maxAttempts) return
        viewLifecycleOwner.lifecycleScope.launch {
            LiveStreamBattleHostFragmentPassBindEventClosure1x1(this@LiveStreamBattleHostFragment, attempt, maxAttempts).invoke(this)
        }
    }

    /** The battle's state changed while this screen is shown: reload sides, scores and chat. */
    fun refreshBattle() {
        if (isViewDestroyed()) return
        battleFinished = false
        loadSides()
        updateBattleUi()
        passBindAttempt(0, MAX_BIND_ATTEMPTS)
    }

    // ---------------------------------------------------------------- banner / messages

    fun advanceBanner() {
        bannerAnimating = false
        showNextArchivedMessage()
    }

    fun hideBattleBanner() {
        binding?.bubbleText?.visibility = View.GONE
    }

    fun showNextMessage() = showNextArchivedMessage()

    fun showNextArchivedMessage() {
        val messages = getLiveStreamService()?.archivedMessages ?: return
        if (messages.isEmpty() || isPaused) return
        isLoadingMessages = true
        updateChatList()
        isLoadingMessages = false
    }

    fun updateChatList() {
        val list = binding?.commentList ?: return
        list.adapter?.notifyDataSetChanged()
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(0)
    }

    /** A chat line was added by the service (it is position 0, the newest). */
    fun notifyChatInserted() {
        val list = binding?.commentList ?: return
        list.adapter?.notifyItemInserted(0)
        if (chatLayoutManager.findFirstVisibleItemPosition() <= 0) list.scrollToPosition(0) else showNewMessageHint()
    }

    fun updateScroll() {
        if (chatLayoutManager.findFirstVisibleItemPosition() <= 0) hideNewMessageHint()
    }

    fun showNewMessageHint() {
        binding?.noteText?.visibility = View.VISIBLE
    }

    fun hideNewMessageHint() {
        binding?.noteText?.visibility = View.GONE
    }

    // ---------------------------------------------------------------- gifts

    fun onGiftSelected(gift: LiveStreamGift) {
        hideGiftPanel()
    }

    /** A gift reached one side (already queued): refresh the scores and play the next gift. */
    fun animateGiftVisibility(gift: LiveStreamGift) {
        if (binding == null || isViewDestroyed()) return
        updateBattleUi()
        showIncomingGiftAnimation(gift)
    }

    /** Plays the next queued gift's animation once over the screen (one gift at a time). */
    fun showIncomingGiftAnimation(gift: LiveStreamGift) {
        if (giftAnimating || binding == null || isViewDestroyed()) return
        val next = when {
            firstGiftQueue.isNotEmpty() -> firstGiftQueue.removeAt(0)
            secondGiftQueue.isNotEmpty() -> secondGiftQueue.removeAt(0)
            else -> gift
        }
        val url = next.animationUrl.ifBlank { next.thumbnailUrl }
        if (url.isBlank()) {
            if (firstGiftQueue.isNotEmpty() || secondGiftQueue.isNotEmpty()) handler.post { showIncomingGiftAnimation(gift) }
            return
        }
        giftAnimating = true
        binding!!.effectView.visibility = View.VISIBLE
        val root = binding!!.root as ViewGroup
        val imageView = AppCompatImageView(root.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        root.addView(imageView)
        giftImageView = imageView
        @Suppress("UNCHECKED_CAST")
        Glide.with(this).asGif().load(url)
            .listener(GiftImageLoadListener2(this, next, imageView) as RequestListener<GifDrawable>)
            .into(imageView)
    }

    /** The gift's video / animation is over: drop its view and go on with the next queued gift. */
    fun showGiftAnimation(gift: LiveStreamGift) {
        hideGiftAnimation(this, gift, giftImageView)
    }

    /** The gift's animation could not be loaded: skip it. */
    fun showGiftFallback(gift: LiveStreamGift, imageView: ImageView) {
        hideGiftAnimation(this, gift, imageView)
    }

    // ---------------------------------------------------------------- stream service reports (LiveStreamCallback2)

    /** The battle moved to stage [i] (0 countdown, 1 running, 2 time over, 3 result, 4 result over). */
    override fun setTimer(i: Int) {
        handler.post(BattleHostUiTask(i, this))
    }

    /** One second of battle stage [i] passed; [value] ms are left. */
    override fun updateScore(i: Int, value: Long) {
        handler.post(BattleCountdownTask(i, this, value))
    }

    override fun showBattle() = enableBattle()

    override fun showGift(gift: LiveStreamGift) {
        if (gift.receiverUserId == secondPlayerState.profile.userId) secondGiftQueue.add(gift) else firstGiftQueue.add(gift)
        animateGiftVisibility(gift)
    }

    override fun setMuted(flag: Boolean) = refreshMicButton()

    override fun addChatMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addSystemMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()
    override fun addGiftMessage(liveChatStreamObject: LiveChatStreamObject) = notifyChatInserted()

    override fun showWarning(i: Int, str: String?) {
        if (isFinishedOrDestroyed() || i == 9999 || i == -1001) return
        app.ui.DialogManager.getInstance().showMessage(context, str)
    }

    /** [i] 0: the stream ended (BattleHostRunnable shows the end dialog and closes the battle). */
    override fun showNotice(i: Int, str: String?) {
        if (i != 0) return
        handler.post(BattleHostRunnable(this, "Your live stream has ended."))
    }

    /** The opponent quit the battle: back to the host's own stream. */
    override fun resetState() {
        battleRunning = false
        handler.post(BattleHostActionTask(0, this))
    }

    override fun showToast(i: Int, str: String?) {
        val ctx = context ?: return
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show()
    }

    override fun setStatus(i: Int) = setStreamActive(i == 0)
    override fun refreshGifts() = updateBattleUi()
    override fun dismissDialog() {
        UserSession.getInstance().dismissAllShowingDialogs()
    }
    override fun hideLoading() = setBusy(false)
    override fun showLoading() = setBusy(true)
    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
    }

    // reports the battle screen does not show (single-stream features)
    override fun showTitle(str: String?) {}
    override fun showSpecialGift(gift: LiveStreamSpecialGift, flag: Boolean) {}
    override fun addSpecialGift(gift: LiveStreamSpecialGift) {}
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
        private val AUTO_HIDE_TOKEN = Any()
        const val MAX_BIND_ATTEMPTS = 10

        @JvmStatic
        fun formatWins(wins: Int): String = if (wins == 1) "1 Win" else "$wins Wins"

        @JvmStatic
        fun prepareBattle(fragment: LiveStreamBattleHostFragment) {
            fragment.firstPlayer.reset()
            fragment.secondPlayerState.reset()
            fragment.firstGiftQueue.clear()
            fragment.secondGiftQueue.clear()
            fragment.isBattleStarted = false
            fragment.battleFinished = false
            fragment.updateBattleUi()
        }

        @JvmStatic
        fun resetBottomButtonMode(fragment: LiveStreamBattleHostFragment) {
            fragment.setBottomButtonMode(BottomButtonBattleMode.DEFAULT)
        }

        @JvmStatic
        fun restartMessageLoop(fragment: LiveStreamBattleHostFragment) {
            fragment.isLoadingMessages = false
            fragment.showNextArchivedMessage()
        }

        @JvmStatic
        fun hideGiftAnimation(fragment: LiveStreamBattleHostFragment, gift: LiveStreamGift, view: View?) {
            view?.visibility = View.GONE
            (view?.parent as? ViewGroup)?.removeView(view)
            if (fragment.giftImageView === view) fragment.giftImageView = null
            fragment.giftAnimating = false
            fragment.binding?.effectView?.visibility = View.GONE
            if (fragment.firstGiftQueue.isNotEmpty() || fragment.secondGiftQueue.isNotEmpty()) {
                fragment.showIncomingGiftAnimation(gift)
            }
        }
    }
}
