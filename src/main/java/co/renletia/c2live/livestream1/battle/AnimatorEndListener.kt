/*
 * Runs one battle-screen update on a LiveStreamBattleFragment as a Runnable; action picks the
 * update, and value carries a stage number, a uid or a violation category depending on that
 * choice. Action 0 sends value to runBattleStage, which sets visibility, timer text and button
 * state for stages 0 to 4 and then clears battleInfoLoaded. Action 1 stops the stream and shows a
 * violation dialog. Action 2 passes a host-offline uid to the activity's viewer fragment. Action 3
 * records a gift level and may start showBattleInfo, and any other action binds a remote video
 * view. All of them read and write the fragment's fields and binding views directly, so they need
 * binding to be non-null when they run.
 */
package co.renletia.c2live.livestream1.battle

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import app.ui.DialogManager as GlobalDialogs
import io.agora.rtc2.video.VideoCanvas

class AnimatorEndListener(@JvmField val activity: LiveStreamBattleFragment, @JvmField val value: Int, @JvmField val action: Int) : Runnable {

    /**
     * Fixes action at 0, so value is read as a battle stage by runBattleStage.
     */
    constructor(value: Int, activity: LiveStreamBattleFragment) : this(activity, value, 0)

    override fun run() {

        when (action) {
            0 -> {
                runBattleStage()
            }
            1 -> {
                showViolationDialog()
            }
            2 -> {
                // Does nothing once the host is destroyed; any exception while building the bundle
                // or switching fragments is printed and swallowed.
                if (!activity.isHostDestroyed()) {
                    try {
                        val bundle = Bundle()
                        // The uid travels under the key rtc_uid_from_host_offline, and
                        // showViewerFragment is only reached when the fragment's context is a
                        // LiveStreamActivity.
                        bundle.putInt("rtc_uid_from_host_offline", value)
                        LiveStreamViewerFragment().arguments = bundle
                        val context = activity.context
                        if (context is LiveStreamActivity) {
                            context.showViewerFragment(bundle)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            3 -> {
                // value is compared with each side's giftId, and a match stores it as that side's
                // level. If both giftIds equal value, only firstGiftLevel is set, because the
                // else-if never runs. Example: challenger giftId 5, challengee giftId 7, value 7
                // sets secondGiftLevel to 7.
                val score1 = activity.challengerInfo.giftId
                val score2 = activity.challengeeInfo.giftId

                if (score1 == value) {
                    activity.firstGiftLevel = value
                } else if (score2 == value) {
                    activity.secondGiftLevel = value
                }

                // showBattleInfo runs once per pending flag because the flag is cleared before the
                // call; if both levels are 0 or below, the start stays pending.
                if (activity.firstGiftLevel > 0 || activity.secondGiftLevel > 0) {
                    if (activity.pendingBattleStart) {
                        activity.pendingBattleStart = false

                        activity.showBattleInfo()
                    }
                }
            }
            else -> {
                // Here value is treated as a remote RTC uid. A match with the challenger's giftId
                // puts the video in chatContainer, a match with the challengee's puts it in
                // giftContainer, and no match changes nothing.
                val score1 = activity.challengerInfo.giftId
                val score2 = activity.challengeeInfo.giftId

                if (score1 == value) {

                    // Emptying the container first keeps a single TextureView per side when this
                    // runs repeatedly.
                    activity.binding!!.chatContainer.removeAllViews()

                    val remoteView = TextureView(activity.context)
                    activity.binding!!.chatContainer.addView(remoteView)

                    val svc = activity.battleService
                    // Without a battle service or engine, the new TextureView stays empty and no
                    // stream is bound to it.
                    if (svc != null && svc.rtcEngine != null) {

                        // RENDER_MODE_HIDDEN scales the remote video to fill the view and crops
                        // whatever overflows.
                        svc.rtcEngine!!.setupRemoteVideo(VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, value))

                    }

                } else if (score2 == value) {

                    activity.binding!!.giftContainer.removeAllViews()

                    val remoteView = TextureView(activity.context)
                    activity.binding!!.giftContainer.addView(remoteView)

                    val svc = activity.battleService
                    if (svc != null && svc.rtcEngine != null) {

                        svc.rtcEngine!!.setupRemoteVideo(VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, value))

                    }
                }
            }
        }
    }

    /**
     * Stage 1 starts a 2:00 round with gift buttons enabled, 2 ends the battle, 3 shows the 0:15
     * title and level text, 4 hides that text and sets stage 3, and 0 restores the regular stream
     * views. Any other value only clears battleInfoLoaded. Every branch ends by clearing that
     * flag, so the checks on it inside a branch see the value from before this call.
     */
    private fun runBattleStage() {

        if (value == 1) {

            activity.binding!!.subtitleText.visibility = View.GONE

            activity.challengeVisible = false

            // The nickname fade plays only if battle info was not loaded and fadeAnimator is
            // neither started nor running, so repeated stage-1 calls do not restart it.
            if (!activity.battleInfoLoaded) {

                activity.binding!!.nicknameText.visibility = View.VISIBLE

                try {
                    if (!activity.fadeAnimator.isStarted && !activity.fadeAnimator.isRunning) {
                        activity.fadeAnimator.start()
                    }
                } catch (e: Exception) {
                    // If starting the animator throws, the nickname text is reset to full alpha
                    // and hidden instead.
                    e.printStackTrace()

                    activity.binding!!.nicknameText.alpha = 1f
                    activity.binding!!.nicknameText.visibility = View.GONE

                }
            }

            activity.binding!!.scoreText.visibility = View.VISIBLE

            activity.binding!!.scoreText.setText("2:00")


            activity.setButtonEnabled(activity.binding!!.ivChallengeeGift, true)
            activity.setButtonEnabled(activity.binding!!.ivChallengerGift, true)

            // The challenger layout is moved only while rankText sits at translationY 0.
            if (activity.binding!!.rankText.translationY == 0f)
                activity.setChallengerLayoutPosition(false)


        } else if (value == 2) {

            activity.setButtonEnabled(activity.binding!!.ivChallengeeGift, false)
            activity.setButtonEnabled(activity.binding!!.ivChallengerGift, false)
            activity.setButtonEnabled(activity.binding!!.tvChat, true)


            // The gift panel is found by tag in the parent fragment manager and removed
            // synchronously by commitNow; a failure there is ignored. The view and chat/gift
            // visibility changes below run only if the panel existed.
            val f = activity.parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_")

            if (f != null) {

                try {
                    activity.parentFragmentManager.beginTransaction().remove(f).commitNow()
                } catch (e: java.lang.Exception) { }

                activity.binding!!.videoContainer.visibility = View.GONE

                activity.setGiftButtonsEnabled(false)
                activity.setButtonEnabled(activity.binding!!.viewShare, true)

                activity.animateChatVisibility(true)

                activity.animateGiftVisibility(false)
            }


            // Whether or not the panel existed, the timer resets to 0:00 and is hidden, the
            // loading bar appears, and shareShown and battleEnded are set.
            activity.binding!!.scoreText.setText("0:00")
            activity.binding!!.scoreText.visibility = View.INVISIBLE

            activity.binding!!.loadingBar.visibility = View.VISIBLE

            activity.shareShown = true
            activity.battleEnded = true


        } else if (value == 4) {


            activity.binding!!.levelText.setText("0:15")

            activity.binding!!.titleText.visibility = View.INVISIBLE
            activity.binding!!.levelText.visibility = View.INVISIBLE

            activity.binding!!.scoreText.visibility = View.VISIBLE

            // Stages 4 and 0 both leave stage at 3.
            activity.stage = 3


            activity.setChallengerLayoutPosition(false)


            activity.hideChallengeOverlay()


        } else if (value == 3) {


            activity.binding!!.titleText.visibility = View.VISIBLE
            activity.binding!!.levelText.visibility = View.VISIBLE
            activity.binding!!.levelText.setText("0:15")

            activity.binding!!.descText.setText("0")

            activity.binding!!.timeText.setText("0")
            activity.binding!!.rankText.visibility = View.INVISIBLE
            activity.binding!!.thumbnail.visibility = View.INVISIBLE


            activity.binding!!.scoreText.visibility = View.INVISIBLE
            activity.binding!!.scoreText.setText("2:00")


            // Outside an active battle, the branch depends on the host. If the host is one of the
            // two participants, slideBattlePanels(false) runs; otherwise showTieResult(false)
            // runs. Each runs only when its animator set is idle and battle info was not loaded.
            if (activity.isBattleActive()) {


                activity.showChallengeOverlay()

            } else {

                if (activity.battleState.host.userId == activity.challengerInfo.profile.userId || activity.battleState.host.userId == activity.challengeeInfo.profile.userId) {

                    if (!activity.chatSlideOutSet.isStarted && !activity.chatSlideOutSet.isRunning && !activity.battleInfoLoaded)
                        activity.slideBattlePanels(false)

                } else {

                    if (!activity.tieOutSet.isStarted && !activity.tieOutSet.isRunning && !activity.battleInfoLoaded)
                        activity.showTieResult(false)
                }
            }


        } else if (value == 0) {

            // Battle views are hidden first, then the regular stream views are shown again, with
            // scoreText kept invisible.
            activity.setBattleViewsVisible(false)

            activity.stage = 3

            activity.binding!!.likeCountText.visibility = View.VISIBLE
            activity.binding!!.ringView.visibility = View.VISIBLE
            activity.binding!!.noticeText.visibility = View.VISIBLE
            activity.binding!!.hintText.visibility = View.VISIBLE

            activity.binding!!.closeIcon.visibility = View.VISIBLE
            activity.binding!!.muteIcon.visibility = View.VISIBLE
            activity.binding!!.tagIcon.visibility = View.VISIBLE

            activity.binding!!.priceText.visibility = View.VISIBLE
            activity.binding!!.maskView.visibility = View.VISIBLE

            activity.binding!!.footerText.visibility = View.VISIBLE
            activity.binding!!.goldText.visibility = View.VISIBLE


            activity.binding!!.crownImage.visibility = View.VISIBLE
            activity.binding!!.rankImage.visibility = View.VISIBLE
            activity.binding!!.timeText.visibility = View.VISIBLE

            activity.binding!!.ivChallengerGift.visibility = View.VISIBLE
            activity.binding!!.leftDivider.visibility = View.VISIBLE
            activity.binding!!.descText.visibility = View.VISIBLE

            activity.binding!!.ivChallengeeGift.visibility = View.VISIBLE
            activity.binding!!.bottomDivider.visibility = View.VISIBLE

            activity.binding!!.rankText.visibility = View.VISIBLE

            activity.binding!!.thumbnail.visibility = View.VISIBLE

            activity.binding!!.scoreText.visibility = View.INVISIBLE

        }

        activity.battleInfoLoaded = false
    }

    /**
     * Acts only while the host is alive, the stream has not ended and the context is a
     * LiveStreamActivity. It sets status 0 and stops the stream before building the message.
     */
    private fun showViolationDialog() {
        if (!activity.isHostDestroyed() && !activity.streamEnded && activity.context is LiveStreamActivity) {
            activity.setStreamStatus(0)
            activity.stopLiveStream(false)

            val message: String
            // value 0 gives the deactivation text, 14 the timed-ban text, and any other value the
            // reported text with its category name.
            if (value != 0) {
                if (value == 14) {
                    val reason = violationCategoryName(activity.hostContext, value)
                    message = "You have violated our streaming code of conduct and have been banned from streaming from 1 hour. Violation reason: $reason"
                } else {
                    val reason = violationCategoryName(activity.hostContext, value)
                    message = "Your account has been reported for $reason."
                }
            } else {
                message = "Your account has been deactivated for violating our terms of use. For more info, please visit service.example/terms"
            }

            // The shared dialog manager is created on first use, and BattleDialogClickListener(0,
            // activity) receives the dialog's clicks.
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            val dialogs = GlobalDialogs.instance as GlobalDialogs
            dialogs.showMessage(activity.context, message, BattleDialogClickListener(0, activity))
        }
    }

    /**
     * Categories 8 to 14 map to string resources read from context; any other number returns the
     * literal Unknown Category.
     */
    private fun violationCategoryName(context: Context, category: Int): String {
        return when (category) {
            8 -> context.getString(2131952725)
            9 -> context.getString(2131952721)
            10 -> context.getString(2131952722)
            11 -> context.getString(2131952720)
            12 -> context.getString(2131952719)
            13 -> context.getString(2131952724)
            14 -> context.getString(2131952723)
            else -> "Unknown Category"
        }
    }
}
