/*
 * Runs one of three UI jobs on a battle host fragment, chosen by mode, and reads code differently
 * in each. Mode 0 adds a remote video SurfaceView for the uid in code. It then posts a
 * BattleCountdownTask carrying the service's current stage and remaining millis. Mode 1 stops the
 * stream and shows a dialog whose text is picked by code, with clicks sent to a
 * BattleHostDialogClickListener with action 2. Any other mode, which is the default of the
 * two-argument constructor, moves the battle screen through phases 0 to 4 given in code and always
 * clears skipAnimations afterwards.
 */
package co.renletia.c2live.livestream1.battle

import android.view.SurfaceView
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamActivity
import io.agora.rtc2.video.VideoCanvas
import app.ui.DialogManager

/**
 * mode selects the job, and code is a remote uid in mode 0, a violation code in mode 1, and a
 * battle phase otherwise.
 */
class BattleHostUiTask(val fragment: LiveStreamBattleHostFragment, val code: Int, val mode: Int) : Runnable {

    /**
     * The argument order differs from the primary constructor, and mode is fixed at 2, so this
     * builds a battle-phase task.
     */
    constructor(code: Int, fragment: LiveStreamBattleHostFragment) : this(fragment, code, 2)

    override fun run() {
        when (mode) {
            0 -> {
                // A new surface is made on every run; setZOrderMediaOverlay places it above other
                // SurfaceViews in the window, such as the local preview.
                val surfaceView = SurfaceView(fragment.requireContext())
                surfaceView.setZOrderMediaOverlay(true)
                // Video battles put the remote surface in bottomFrame and others in overlayFrame,
                // and updateRemoteVideoLayout gets the same flag.
                if (fragment.battleInfo()!!.isVideo) {
                    fragment.binding!!.bottomFrame.addView(surfaceView)
                    fragment.updateRemoteVideoLayout(true)
                } else {
                    fragment.binding!!.overlayFrame.addView(surfaceView)
                    fragment.updateRemoteVideoLayout(false)
                }
                val service = fragment.getLiveStreamService()
                if (service != null) {
                    // code is the remote uid bound to the surface; RENDER_MODE_HIDDEN fills the
                    // view and crops any overflow. With no engine, no video is bound but the
                    // countdown is still posted.
                    service.rtcEngine?.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, code))
                    // The remaining time and stage are read once here, so the countdown task
                    // starts from this snapshot.
                    val battleCurrentTs = service.battleRemainingMillis
                    val stage = service.battleStage
                    if (!fragment.isHostDestroyed()) {
                        fragment.handler.post(BattleCountdownTask(fragment, stage, battleCurrentTs, 0))
                    }
                }
            }
            1 -> {
                if (!fragment.isHostDestroyed() && fragment.context is LiveStreamActivity) {
                    // Streaming is turned off before the dialog appears, whatever the code.
                    fragment.setStreamActive(false)
                    val message: String
                    // Code 0 gives the deactivation text, code 14 the one-hour ban text, and every
                    // other code the report text.
                    if (code == 0) {
                        message = "Your account has been deactivated for violating our terms of use. For more info, please visit streamhub.example/terms"
                    } else if (code == 14) {
                        // Code 14 leads to a temporary streaming ban
                        var label = "Unknown Category"
                        val liveStreamActivity = fragment.hostContext
                        when (code) {
                            8 -> label = liveStreamActivity.getString(R.string.showing_explicit_content)
                            9 -> label = liveStreamActivity.getString(R.string.advertisement)
                            10 -> label = liveStreamActivity.getString(R.string.animal_cruelty)
                            11 -> label = liveStreamActivity.getString(R.string.bad_live_stream_quality)
                            12 -> label = liveStreamActivity.getString(R.string.offensive_sexist_speech)
                            13 -> label = liveStreamActivity.getString(R.string.platform_alternative)
                            14 -> label = liveStreamActivity.getString(R.string.other)
                        }
                        message = "You have violated our streaming code of conduct and have been banned from streaming from 1 hour. Violation reason: $label"
                    } else {
                        // Codes 8 to 14 map to string resources and anything else keeps "Unknown
                        // Category"; for example code 10 yields "Your account has been reported
                        // for " followed by the animal cruelty string.
                        var label = "Unknown Category"
                        val liveStreamActivity = fragment.hostContext
                        when (code) {
                            8 -> label = liveStreamActivity.getString(R.string.showing_explicit_content)
                            9 -> label = liveStreamActivity.getString(R.string.advertisement)
                            10 -> label = liveStreamActivity.getString(R.string.animal_cruelty)
                            11 -> label = liveStreamActivity.getString(R.string.bad_live_stream_quality)
                            12 -> label = liveStreamActivity.getString(R.string.offensive_sexist_speech)
                            13 -> label = liveStreamActivity.getString(R.string.platform_alternative)
                            14 -> label = liveStreamActivity.getString(R.string.other)
                        }
                        message = "Your account has been reported for $label."
                    }
                    // The shared DialogManager is created on first use and reused after that.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogs = DialogManager.instance as DialogManager
                    dialogs.showMessage(fragment.context, message, BattleHostDialogClickListener(2, fragment))
                }
            }
            else -> {
                when (code) {
                    // Phase 0 leaves battle mode, sets battleState to 3 and shows the regular host
                    // views again, except for the timer label, which stays INVISIBLE.
                    0 -> {
                        fragment.setBattleMode(false)
                        fragment.battleState = 3
                        fragment.binding!!.countText.visibility = View.VISIBLE
                        fragment.binding!!.effectView.visibility = View.VISIBLE
                        fragment.binding!!.noteText.visibility = View.VISIBLE
                        fragment.binding!!.bioText.visibility = View.VISIBLE
                        fragment.binding!!.chatIcon.visibility = View.VISIBLE
                        fragment.binding!!.muteIcon.visibility = View.VISIBLE
                        fragment.binding!!.ribbonImage.visibility = View.VISIBLE
                        fragment.binding!!.badgeView.visibility = View.VISIBLE
                        fragment.binding!!.glowView.visibility = View.VISIBLE
                        fragment.binding!!.warningText.visibility = View.VISIBLE
                        fragment.binding!!.statusText.visibility = View.VISIBLE
                        fragment.binding!!.cameraIcon.visibility = View.VISIBLE
                        fragment.binding!!.micIcon.visibility = View.VISIBLE
                        fragment.binding!!.dateText.visibility = View.VISIBLE
                        fragment.binding!!.pauseIcon.visibility = View.VISIBLE
                        fragment.binding!!.bottomBar.visibility = View.VISIBLE
                        fragment.binding!!.subtitleText.visibility = View.VISIBLE
                        fragment.binding!!.shareIcon.visibility = View.VISIBLE
                        fragment.binding!!.topBar.visibility = View.VISIBLE
                        fragment.binding!!.rightLabel.visibility = View.VISIBLE
                        fragment.binding!!.stickerImage.visibility = View.VISIBLE
                        fragment.binding!!.leftLabel.visibility = View.INVISIBLE
                    }
                    1 -> {
                        fragment.binding!!.giftText.visibility = View.GONE
                        // Phase 1 starts the battle: the gift text is hidden and the waiting flag
                        // cleared.
                        fragment.isWaitingToStart = false
                        if (!fragment.skipAnimations) {
                            fragment.binding!!.titleText.visibility = View.VISIBLE
                            try {
                                // The title animator starts only when it is neither started nor
                                // running; if start throws, the title is reset to alpha 1 and
                                // hidden so it is not left half-faded.
                                if (!fragment.titleAnimator.isStarted && !fragment.titleAnimator.isRunning) {
                                    fragment.titleAnimator.start()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                fragment.binding!!.titleText.alpha = 1f
                                fragment.binding!!.titleText.visibility = View.GONE
                            }
                        }
                        fragment.binding!!.leftLabel.visibility = View.VISIBLE
                        // The battle timer label is shown again at its full "2:00".
                        fragment.binding!!.leftLabel.text = "2:00"
                        // The score bar animates only while rightLabel sits at translation 0, so
                        // repeated phase 1 runs do not animate it twice.
                        if (fragment.binding!!.rightLabel.translationY == 0f) {
                            fragment.animateScoreBar()
                        }
                    }
                    2 -> {
                        // Phase 2 ends the battle clock: the timer reads "0:00" and is hidden, the
                        // loading bar is shown, and both flags mark that a result is awaited.
                        fragment.binding!!.leftLabel.text = "0:00"
                        fragment.binding!!.leftLabel.visibility = View.INVISIBLE
                        fragment.binding!!.loadingBar.visibility = View.VISIBLE
                        fragment.battleFinished = true
                        fragment.awaitingResult = true
                    }
                    3 -> {
                        // Phase 3 shows the result: the timers are reset to "0:15" and "2:00",
                        // both scores to "0", and the score labels are hidden.
                        fragment.binding!!.shareText.visibility = View.INVISIBLE
                        fragment.binding!!.centerLabel.visibility = View.INVISIBLE
                        fragment.binding!!.centerLabel.text = "0:15"
                        fragment.binding!!.subtitleText.text = "0"
                        fragment.binding!!.dateText.text = "0"
                        fragment.binding!!.rightLabel.visibility = View.INVISIBLE
                        fragment.binding!!.stickerImage.visibility = View.INVISIBLE
                        fragment.binding!!.leftLabel.visibility = View.INVISIBLE
                        fragment.binding!!.leftLabel.text = "2:00"
                        // A draw comes first. Otherwise a winner matching either host's userId
                        // plays the winner animation, and any other winner plays the result
                        // animation, each only when its animator is idle and animations are not
                        // skipped.
                        if (fragment.isDraw()) {
                            fragment.showDrawResult()
                        } else if (fragment.battleInfo()!!.battleWinner!!.userId == fragment.firstHostProfile().user!!.userId || fragment.battleInfo()!!.battleWinner!!.userId == fragment.secondHostProfile().user!!.userId) {
                            if (!fragment.winnerAnimator.isStarted && !fragment.winnerAnimator.isRunning && !fragment.skipAnimations) {
                                fragment.playWinnerAnimation(false)
                            }
                        } else if (!fragment.resultAnimator.isStarted && !fragment.resultAnimator.isRunning && !fragment.skipAnimations) {
                            fragment.playResultAnimation(false)
                        }
                    }
                    4 -> {
                        // Phase 4 prepares the next round: the timer is visible, battleState goes
                        // back to 3, and the score bar and countdown are reset.
                        fragment.binding!!.centerLabel.text = "0:15"
                        fragment.binding!!.shareText.visibility = View.INVISIBLE
                        fragment.binding!!.centerLabel.visibility = View.INVISIBLE
                        fragment.binding!!.leftLabel.visibility = View.VISIBLE
                        fragment.battleState = 3
                        fragment.animateScoreBar()
                        fragment.resetCountdown()
                    }
                }
                // Cleared after every code in this branch, including codes outside 0 to 4, so a
                // skip request lasts for one phase change only.
                fragment.skipAnimations = false
            }
        }
    }
}
