package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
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
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentLiveStreamBattleHostBinding
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.utility.UserSession
import com.google.android.exoplayer2.ExoPlayer

/**
 * A battle as its host sees it ("LiveStream/Host/Battle_"): own camera and the opponent's video, the
 * round countdown and timer, both scores, the incoming gifts of each side, the result / draw
 * animations and the host controls (filter, gifts, mic, camera, end battle).
 */
class LiveStreamBattleHostFragment : LiveStreamBaseFragment() {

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
    val showAnimation: Animation = AlphaAnimation(0f, 1f).apply { duration = 200L }
    val hideAnimation: Animation = AlphaAnimation(1f, 0f).apply { duration = 200L }

    val myProfile: Profile get() = UserSession.getInstance().profile
    val mContext: Context get() = requireActivity()
    val ctx: Context get() = requireContext()
    val fragmentContext: Context? get() = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentLiveStreamBattleHostBinding.inflate(inflater, container, false)
        binding = created
        chatLayoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, false)
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.commentList.layoutManager = chatLayoutManager
        val battle = getStreamInfo().battle
        firstPlayer.profile = battle.hostProfile.user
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
    fun firstSide(): Profile = firstHostProfile()
    fun secondSide(): Profile = secondHostProfile()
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

    fun hideGiftPanel() {
        giftPanelOpen = false
        if (bottomButtonBattleMode == BottomButtonBattleMode.GIFT_ON) bottomButtonBattleMode = BottomButtonBattleMode.DEFAULT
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

    fun startCountdown(stage: Int, duration: Long) {
        countdownActive = true
        battleState = stage
        countdownSeconds = (duration / 1000L).toInt()
        showTimer(true)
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
        if (isDraw()) showDrawResult() else playWinnerAnimation(animate)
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
        val activity = activity
        if (activity is LiveStreamActivity) {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    fun passBindAttempt(attempt: Int, maxAttempts: Int) {
        if (attempt > maxAttempts || getLiveStreamService() != null) return
        handler.postDelayed({ passBindAttempt(attempt + 1, maxAttempts) }, 500L)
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
        if (count > 0) list.scrollToPosition(count - 1)
    }

    fun updateScroll() {
        val count = binding?.commentList?.adapter?.itemCount ?: 0
        if (chatLayoutManager.findLastVisibleItemPosition() >= count - 1) hideNewMessageHint()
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

    fun showIncomingGiftAnimation(gift: LiveStreamGift) {
        binding?.effectView?.visibility = View.VISIBLE
    }

    fun showGiftAnimation(gift: LiveStreamGift) {
        binding?.effectView?.visibility = View.VISIBLE
    }

    fun showGiftFallback(gift: LiveStreamGift, imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        showGiftAnimation(gift)
    }

    companion object {
        private val AUTO_HIDE_TOKEN = Any()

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
            fragment.binding?.effectView?.visibility = View.GONE
        }
    }
}
