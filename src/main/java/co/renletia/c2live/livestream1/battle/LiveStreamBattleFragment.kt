package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentLiveStreamBattleBinding
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.utility.UserSession
import com.google.android.exoplayer2.ExoPlayer

/**
 * A battle between two hosts as a viewer sees it ("LiveStream/Viewer/Battle_"): both videos side by
 * side, the score bar, the round timer, the gift queues of each side and the chat.
 */
class LiveStreamBattleFragment : LiveStreamBaseFragment() {

    /** What the gift panel opened from this screen is for (data_type argument of the gift panel). */
    class GiftData {
        var dataType: Int = 3
    }

    /** Watches the window height to tell when the soft keyboard opens or closes. */
    class KeyboardHeightProvider(private val fragment: LiveStreamBattleFragment) :
        ViewTreeObserver.OnGlobalLayoutListener {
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
            keyboardHeight = (root.rootView.height - rect.bottom).coerceAtLeast(0)
        }
    }

    var binding: FragmentLiveStreamBattleBinding? = null
    val uiHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = uiHandler
    /** True once the view can take updates (results arriving earlier are retried shortly after). */
    val isReady: Boolean get() = binding != null && !isViewDestroyed()
    lateinit var chatLayoutManager: LinearLayoutManager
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
        binding = created
        chatLayoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, false)
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.commentList.layoutManager = chatLayoutManager
        loadSides()
    }

    override fun onDestroyView() {
        keyboardHeightProvider.close()
        uiHandler.removeCallbacksAndMessages(null)
        firstPlayer?.release()
        secondPlayer?.release()
        firstPlayer = null
        secondPlayer = null
        super.onDestroyView()
        binding = null
    }

    private fun loadSides() {
        val battle = getStreamInfo().battle
        challengerInfo.profile = battle.hostProfile.user
        challengeeInfo.profile = battle.guestProfile.user
        battleState.host = battle.hostProfile.user
        battleState.guest = battle.guestProfile.user
    }

    fun isFinishedOrDestroyed(): Boolean = isHostDestroyed() || isViewDestroyed()

    fun isDetachedOrDestroyed(): Boolean = isDetached || isViewDestroyed()
    fun isViewUnavailable(): Boolean = binding == null || isViewDestroyed()
    fun isBattleActive(): Boolean = roundActive && !battleEnded

    fun getLiveService(): LiveStreamService? = getLiveStreamService()
    fun getGiftData(): GiftData = giftData
    fun getChallengerProfile(): Profile = getStreamInfo().battle.hostProfile
    fun getOpponentProfile(): Profile = getStreamInfo().battle.guestProfile
    fun firstPlayerInfo(): BattlePlayer = challengerInfo
    fun secondPlayerInfo(): BattlePlayer = challengeeInfo
    fun opponentName(): String = challengeeInfo.profile.displayName

    fun getGiftFragment(): LiveStreamGiftFragment? =
        parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_") as? LiveStreamGiftFragment

    // ---------------------------------------------------------------- battle ui

    fun updateBattleUi() {
        val b = binding ?: return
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

    fun setBattleViewsVisible(visible: Boolean) {
        val b = binding ?: return
        val v = if (visible) View.VISIBLE else View.GONE
        b.scoreText.visibility = v
        b.timeText.visibility = v
        b.descText.visibility = v
        b.ivChallengerGift.visibility = v
        b.ivChallengeeGift.visibility = v
    }

    fun slideBattlePanels(show: Boolean) = setBattleViewsVisible(show)

    fun showChallengeOverlay() {
        challengeVisible = true
        binding?.infoLayout?.visibility = View.VISIBLE
    }

    fun hideChallengeOverlay() {
        challengeVisible = false
        binding?.infoLayout?.visibility = View.GONE
    }

    fun setChallengerLayoutPosition(shifted: Boolean) {
        binding?.infoLayout?.translationY = if (shifted) -(binding!!.infoLayout.height / 2f) else 0f
    }

    fun setButtonEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.isClickable = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    fun setGiftButtonsEnabled(enabled: Boolean) {
        val b = binding ?: return
        setButtonEnabled(b.ivChallengerGift, enabled)
        setButtonEnabled(b.ivChallengeeGift, enabled)
    }

    fun setControlsEnabled(enabled: Boolean) {
        setGiftButtonsEnabled(enabled)
        binding?.likeCountText?.isEnabled = enabled
    }

    fun setStreamStatus(status: Int) {
        streamEnded = status != 0
    }

    fun showTieResult(show: Boolean) {
        binding?.crownImage?.visibility = if (show) View.GONE else binding!!.crownImage.visibility
        binding?.rankText?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showShareButton() {
        shareShown = true
        binding?.viewShare?.visibility = View.VISIBLE
    }

    fun showSwipeHint() {
        binding?.bubbleText?.visibility = View.VISIBLE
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
        val label = binding?.rankText ?: return
        if (animate) label.animate().translationY(0f).setDuration(200L).start() else label.translationY = 0f
    }

    fun showTimer(show: Boolean) {
        val b = binding ?: return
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
        val activity = activity
        if (activity is LiveStreamActivity) {
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    fun closePanels() {
        toggleKeyboard(false)
        getGiftFragment()?.let { parentFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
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

    fun showIncomingGiftAnimation(gift: LiveStreamGift) {
        if (giftAnimating) return
        giftAnimating = true
        binding?.giftContainer?.visibility = View.VISIBLE
    }

    fun hideGiftView(gift: LiveStreamGift) {
        giftAnimating = false
        binding?.giftContainer?.removeAllViews()
        processGiftQueue(if (firstGiftQueue.isNotEmpty()) firstGiftQueue else secondGiftQueue)
    }

    fun processGiftQueue(queue: ArrayList<LiveStreamGift>) {
        if (queue.isEmpty() || giftAnimating) return
        showIncomingGiftAnimation(queue.removeAt(0))
    }

    // ---------------------------------------------------------------- chat

    fun setChatInput(text: String) {
        binding?.commentInput?.setText(text)
    }

    fun toggleKeyboard(show: Boolean) {
        val input = binding?.commentInput ?: return
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            input.requestFocus()
            imm.showSoftInput(input, 0)
        } else {
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }
    }

    fun refreshChatList() {
        val list = binding?.commentList ?: return
        list.adapter?.notifyDataSetChanged()
        if (autoScroll) scrollChatToBottom()
    }

    fun scrollChatToBottom() {
        val list = binding?.commentList ?: return
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(count - 1)
        hideNewMessagesButton()
    }

    fun animateChatVisibility(show: Boolean) {
        binding?.commentList?.animate()?.alpha(if (show) 1f else 0f)?.setDuration(200L)?.start()
    }

    fun animateGiftVisibility(show: Boolean) {
        binding?.giftContainer?.animate()?.alpha(if (show) 1f else 0f)?.setDuration(200L)?.start()
    }

    fun showNewMessagesButton() {
        binding?.replyBubble?.visibility = View.VISIBLE
    }

    fun hideNewMessagesButton() {
        binding?.replyBubble?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun reload(fragment: LiveStreamBattleFragment) {
            fragment.loadSides()
            fragment.updateBattleUi()
            fragment.refreshChatList()
        }

        @JvmStatic
        fun updateChatScrollState(fragment: LiveStreamBattleFragment) {
            val count = fragment.binding?.commentList?.adapter?.itemCount ?: 0
            val last = fragment.chatLayoutManager.findLastVisibleItemPosition()
            fragment.autoScroll = count == 0 || last >= count - 1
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
