/*
 * Drives the battle countdown display of a live stream as a Runnable that switches on mode and
 * then on step (0 to 4). Mode 0 fills the host fragment's views with both profiles and resets the
 * labels. For the given step it then either passes the remaining duration to the fragment's
 * startCountdown or calls onCountdownFinished when that duration is zero or negative. Mode 1 and
 * the viewer mode refresh the timer text and label visibility on each tick, and start the enter or
 * intro animations only when the related animators are idle. They then clear the isUpdatingBattle
 * flag that mode 0 sets. The fragment must have a non-null binding and must be the subtype that
 * the mode casts it to.
 */
package co.renletia.c2live.livestream1.battle

import app.image.ImageLoader
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.utility.CommonUtils
import java.text.DecimalFormat
import java.text.NumberFormat

// mode 0 sets up the host battle views, mode 1 ticks the host countdown, any other mode ticks the viewer countdown
class BattleCountdownTask(
    val fragment: LiveStreamBaseFragment, val step: Int,
    val duration: Long, val mode: Int
) : Runnable {

    /**
     * Secondary constructor for host ticks: it takes step first, unlike the primary constructor,
     * and always sets mode to 1.
     */
    constructor(step: Int, fragment: LiveStreamBattleHostFragment, duration: Long) : this(fragment, step, duration, 1)

    override fun run() {
        // Each branch casts the fragment to the host or viewer subtype, so a mismatched fragment
        // throws ClassCastException.
        when (mode) {
            0 -> {
                val fragment = this.fragment as LiveStreamBattleHostFragment
                val info = fragment.getStreamInfo()
                val battle = info.battle
                val userHost = battle.hostProfile
                val userGuest = battle.guestProfile
                // Marks an update in progress. The intro-animation checks below require this flag
                // to be false, and only the mode 1 and viewer branches reset it.
                fragment.isUpdatingBattle = true
                // The not-null assertion throws if this runs after the fragment's binding has been
                // cleared.
                val binding = fragment.binding!!
                binding.rightLabel.setText(info.battle.channelName)
                binding.titleText.setText("Battle!")
                // The guest profile fills the challengee-side views, and wins are shown as the
                // formatted count followed by " W".
                binding.countText.setText(userGuest.user.displayName)
                binding.priceText.setText(userGuest.user.displayName)
                binding.noteText.setText(CommonUtils.formatCount(userGuest.wins) + " W")
                binding.bioText.setText(CommonUtils.formatCountLong(userGuest.gems))
                binding.timeText.setText(LiveStreamBattleHostFragment.formatWins(userGuest.wins))
                binding.subtitleText.setText(CommonUtils.formatCountLong(userGuest.lastUpdated))
                ImageLoader.loadCircleCropImage(
                    fragment.hostContext,
                    binding.ivChallengeePhoto,
                    userGuest.user.photoUrl
                )
                ImageLoader.loadRoundedImage(
                    fragment.hostContext,
                    binding.ivChallengee,
                    userGuest.user.photoUrl
                )
                // The host profile fills the challenger-side views, mirroring the guest block
                // above with the same formatters.
                binding.nameText.setText(userHost.user.displayName)
                binding.tagText.setText(userHost.user.displayName)
                binding.warningText.setText(CommonUtils.formatCount(userHost.wins) + " W")
                binding.statusText.setText(CommonUtils.formatCountLong(userHost.gems))
                binding.followButton.setText(LiveStreamBattleHostFragment.formatWins(userHost.wins))
                binding.dateText.setText(CommonUtils.formatCountLong(userHost.lastUpdated))
                ImageLoader.loadCircleCropImage(
                    fragment.hostContext,
                    binding.ivChallengerPhoto,
                    userHost.user.photoUrl
                )
                ImageLoader.loadRoundedImage(
                    fragment.hostContext,
                    binding.ivChallenger,
                    userHost.user.photoUrl
                )
                // The values 0, 4 and 8 are the Android View constants VISIBLE, INVISIBLE and
                // GONE. These four views are shown before the step-specific changes below.
                binding.subtitleText.setVisibility(0)
                binding.topBar.setVisibility(0)
                binding.dateText.setVisibility(0)
                binding.bottomBar.setVisibility(0)
                // Shows the fragment's current countdownSeconds, while the left and center labels
                // go back to the fixed defaults 2:00 and 0:15.
                binding.giftText.setText("" + fragment.countdownSeconds)
                binding.leftLabel.setText("2:00")
                binding.centerLabel.setText("0:15")
                // Every step follows one pattern: adjust the views, then start the fragment's
                // countdown for that step if duration is positive, or else report the step
                // finished at once.
                when (step) {
                    0 -> {
                        if (duration > 0) {
                            // During the opening countdown the subtitle and date scores are hidden
                            // but keep their layout space.
                            binding.subtitleText.setVisibility(4)
                            binding.dateText.setVisibility(4)
                            fragment.startCountdown(0, duration)
                            return
                        }
                        fragment.onCountdownFinished(0)
                        return
                    }
                    1 -> {
                        fragment.showResult(false)
                        // Converts milliseconds to whole seconds by truncation, so 5999 gives 5.
                        // Mode 1 step 1 then shows and decrements this value on each tick.
                        fragment.countdownSeconds = (duration / 1000L).toInt()
                        fragment.binding!!.leftLabel.setVisibility(0)
                        fragment.slideUpLabels()
                        if (duration > 0) {
                            fragment.startCountdown(1, duration)
                            return
                        }
                        fragment.onCountdownFinished(1)
                        return
                    }
                    2 -> {
                        fragment.showResult(false)
                        fragment.binding!!.leftLabel.setVisibility(0)
                        fragment.slideUpLabels()
                        val binding2 = fragment.binding!!
                        // Removes the gift counter and title from the layout, and resets the
                        // title's alpha to 1 so it is opaque if it is shown again.
                        binding2.giftText.setVisibility(8)
                        binding2.titleText.setAlpha(1.0f)
                        binding2.titleText.setVisibility(8)
                        if (duration > 0) {
                            fragment.startCountdown(2, duration)
                            return
                        }
                        fragment.onCountdownFinished(2)
                        return
                    }
                    3 -> {
                        fragment.showResult(false)
                        val binding3 = fragment.binding!!
                        binding3.leftLabel.setVisibility(0)
                        binding3.giftText.setVisibility(8)
                        binding3.titleText.setAlpha(1.0f)
                        binding3.titleText.setVisibility(8)
                        // leftLabel was just made visible, and this later INVISIBLE call is the
                        // one that takes effect.
                        binding3.leftLabel.setVisibility(4)
                        binding3.startBanner.setVisibility(0)
                        // Step 3 marks the battle started and allows animation; both flags are
                        // read by the intro-animation check below.
                        fragment.isBattleStarted = true
                        fragment.canAnimate = true
                        if (duration > 0) {
                            fragment.startCountdown(3, duration)
                            // After the countdown starts, an ended battle shows its end view
                            // unless labels are hidden. Otherwise the intro plays only if neither
                            // the intro nor the outro animator is started or running and the flags
                            // permit it.
                            if (fragment.isBattleEnded() && !fragment.hideBattleLabels) {
                                fragment.showBattleEnd()
                            } else if (!fragment.introAnimator.isStarted() && !fragment.introAnimator.isRunning()
                                && fragment.isBattleStarted && !fragment.outroAnimator.isStarted()
                                && !fragment.outroAnimator.isRunning() && fragment.canAnimate
                                && !fragment.isUpdatingBattle
                            ) {
                                fragment.startIntroAnimation()
                            }
                        } else {
                            fragment.onCountdownFinished(3)
                        }
                    }
                    4 -> {
                        fragment.showResult(false)
                        val binding4 = fragment.binding!!
                        binding4.leftLabel.setVisibility(0)
                        binding4.giftText.setVisibility(8)
                        binding4.titleText.setAlpha(1.0f)
                        binding4.titleText.setVisibility(8)
                        binding4.leftLabel.setVisibility(4)
                        binding4.startBanner.setVisibility(8)
                        binding4.shareText.setVisibility(0)
                        binding4.centerLabel.setVisibility(0)
                        // Step 4 resets both timer labels to their default texts and zeroes the
                        // two score texts, hiding the battle labels.
                        binding4.centerLabel.setText("0:15")
                        binding4.subtitleText.setText("0")
                        binding4.dateText.setText("0")
                        binding4.rightLabel.setVisibility(4)
                        binding4.stickerImage.setVisibility(4)
                        binding4.leftLabel.setVisibility(4)
                        binding4.leftLabel.setText("2:00")
                        if (duration > 0) {
                            fragment.startCountdown(4, duration)
                            if (fragment.isBattleEnded() && !fragment.hideBattleLabels) {
                                fragment.showBattleEnd()
                            } else if (!fragment.introAnimator.isStarted() && !fragment.introAnimator.isRunning()
                                && fragment.isBattleStarted && !fragment.outroAnimator.isStarted()
                                && !fragment.outroAnimator.isRunning() && fragment.canAnimate
                                && !fragment.isUpdatingBattle
                            ) {
                                fragment.startIntroAnimation()
                            }
                        } else {
                            fragment.onCountdownFinished(4)
                        }
                    }
                }
            }
            // Per-tick host updates, keyed by the same step numbers as the setup branch.
            1 -> {
                val fragment2 = this.fragment as LiveStreamBattleHostFragment
                // The nested checks route steps 1 to 4 to their branches. Step 0 reaches the final
                // else-if, which starts enterAnimator only when neither the enter nor the exit
                // animator is started or running, so a playing animation is not restarted.
                if (step != 0) {
                    if (step != 1) {
                        if (step != 2) {
                            if (step != 3) {
                                if (step == 4) {
                                    fragment2.showTimer(true)
                                    // DecimalFormat("00") pads seconds to two digits, while
                                    // minutes stay unpadded and wrap at 60. For example, 125000 ms
                                    // gives 2 and 5, shown as "2:05", and 3725000 ms also shows
                                    // "2:05" because the hours are dropped.
                                    val format: NumberFormat = DecimalFormat("00")
                                    val mins = duration / 60000 % 60
                                    val secs = duration / 1000 % 60
                                    val binding5 = fragment2.binding!!
                                    binding5.rightLabel.setVisibility(4)
                                    binding5.stickerImage.setVisibility(4)
                                    binding5.shareText.setVisibility(0)
                                    binding5.centerLabel.setVisibility(0)
                                    binding5.centerLabel.setText("" + mins + ":" + format.format(secs))
                                }
                            } else {
                                // At the step 3 tick the start banner is removed, and the battle
                                // labels follow hideBattleLabels, staying INVISIBLE rather than
                                // GONE when hidden.
                                val binding6 = fragment2.binding!!
                                binding6.startBanner.setVisibility(8)
                                if (fragment2.hideBattleLabels) {
                                    binding6.rightLabel.setVisibility(4)
                                    binding6.stickerImage.setVisibility(4)
                                } else {
                                    binding6.rightLabel.setVisibility(0)
                                    binding6.stickerImage.setVisibility(0)
                                }
                                // Unlike the setup branch, an ended battle shows its end view here
                                // whatever hideBattleLabels is.
                                if (fragment2.isBattleEnded()) {
                                    fragment2.showBattleEnd()
                                } else if (!fragment2.introAnimator.isStarted() && !fragment2.introAnimator.isRunning()
                                    && fragment2.isBattleStarted && !fragment2.outroAnimator.isStarted()
                                    && !fragment2.outroAnimator.isRunning() && fragment2.canAnimate
                                    && !fragment2.isUpdatingBattle
                                ) {
                                    fragment2.startIntroAnimation()
                                }
                            }
                        } else {
                            val format: NumberFormat = DecimalFormat("00")
                            val mins2 = duration / 60000 % 60
                            val secs2 = duration / 1000 % 60
                            val binding7 = fragment2.binding!!
                            binding7.leftLabel.setVisibility(0)
                            binding7.leftLabel.setText("" + mins2 + ":" + format.format(secs2))
                            // A translationY of 0 means the labels are still at rest, so they
                            // slide up only once and not on every tick.
                            if (binding7.rightLabel.getTranslationY() == 0.0f) {
                                fragment2.slideUpLabels()
                            }
                        }
                    } else {
                        val binding8 = fragment2.binding!!
                        binding8.giftText.setVisibility(0)
                        binding8.rightLabel.setVisibility(0)
                        binding8.stickerImage.setVisibility(0)
                        binding8.leftLabel.setVisibility(0)
                        if (binding8.rightLabel.getTranslationY() == 0.0f) {
                            fragment2.slideUpLabels()
                        }
                        // The count is shown only while it is positive, but it is decremented on
                        // every tick. Starting from 3, ticks show "3", "2" and "1", and after that
                        // the value keeps going below zero with no text change.
                        if (fragment2.countdownSeconds > 0) {
                            fragment2.binding!!.giftText.setText("" + fragment2.countdownSeconds)
                            fragment2.showTimer(true)
                        }
                        fragment2.countdownSeconds--
                    }
                } else if (!fragment2.enterAnimator.isStarted() && !fragment2.enterAnimator.isRunning()
                    && !fragment2.exitAnimator.isStarted() && !fragment2.exitAnimator.isRunning()
                ) {
                    fragment2.enterAnimator.start()
                }
                // Cleared after every host tick, including steps that match no branch, so later
                // intro-animation checks can pass.
                fragment2.isUpdatingBattle = false
            }
            else -> {
                // Viewer-side ticks use the viewer fragment's own view names for the same phases.
                val fragment3 = this.fragment as LiveStreamBattleFragment
                // The channel name is refreshed on every tick, before the step dispatch.
                fragment3.binding!!.rankText.setText(fragment3.getStreamInfo().battle.channelName)
                when (step) {
                    0 -> {
                        // Step 0 starts the enter animation only when neither the enter nor the
                        // exit animator is started or running.
                        if (!fragment3.enterAnimator.isStarted() && !fragment3.enterAnimator.isRunning()
                            && !fragment3.exitAnimator.isStarted() && !fragment3.exitAnimator.isRunning()
                        ) {
                            fragment3.enterAnimator.start()
                        }
                    }
                    1 -> {
                        val binding9 = fragment3.binding!!
                        binding9.subtitleText.setVisibility(0)
                        binding9.rankText.setVisibility(0)
                        binding9.thumbnail.setVisibility(0)
                        binding9.scoreText.setVisibility(0)
                        // Step 1 sets the battle timer to 2:00 while subtitleText shows the
                        // pre-battle seconds.
                        binding9.scoreText.setText("2:00")
                        if (binding9.rankText.getTranslationY() == 0.0f) {
                            fragment3.slideUpLabels(false)
                        }
                        // Same show-while-positive, always-decrement rule as the host's step 1
                        // tick.
                        if (fragment3.countdownSeconds > 0) {
                            fragment3.binding!!.subtitleText.setText("" + fragment3.countdownSeconds)
                            fragment3.showTimer(true)
                        }
                        fragment3.countdownSeconds--
                    }
                    2 -> {
                        // Minutes and seconds are derived as in the host branches, so 90000 ms
                        // shows "1:30".
                        val format2: NumberFormat = DecimalFormat("00")
                        val mins4 = duration / 60000 % 60
                        val secs4 = duration / 1000 % 60
                        val binding10 = fragment3.binding!!
                        binding10.scoreText.setVisibility(0)
                        binding10.scoreText.setText("" + mins4 + ":" + format2.format(secs4))
                        if (binding10.rankText.getTranslationY() == 0.0f) {
                            fragment3.slideUpLabels(false)
                        }
                        // Each step 2 tick also animates both gift images.
                        fragment3.animateGift(fragment3.binding!!.ivChallengerGift, true)
                        fragment3.animateGift(fragment3.binding!!.ivChallengeeGift, true)
                    }
                    3 -> {
                        val binding11 = fragment3.binding!!
                        // Step 3 removes the loading bar from the layout, and the battle labels
                        // follow hideBattleLabels.
                        binding11.loadingBar.setVisibility(8)
                        if (fragment3.hideBattleLabels) {
                            binding11.rankText.setVisibility(4)
                            binding11.thumbnail.setVisibility(4)
                        } else {
                            binding11.rankText.setVisibility(0)
                            binding11.thumbnail.setVisibility(0)
                        }
                        // An ended battle takes priority over the intro animation, which also
                        // needs both animators idle, the battle started, animation allowed and no
                        // update in progress.
                        if (fragment3.isBattleEnded()) {
                            fragment3.showBattleEnd()
                        } else if (!fragment3.introAnimator.isStarted() && !fragment3.introAnimator.isRunning()
                            && fragment3.isBattleStarted && !fragment3.outroAnimator.isStarted()
                            && !fragment3.outroAnimator.isRunning() && fragment3.canAnimate
                            && !fragment3.isUpdatingBattle
                        ) {
                            fragment3.startIntroAnimation()
                        }
                    }
                    4 -> {
                        // Step 4 hides the battle labels and shows the remaining time in
                        // levelText, formatted the same way.
                        fragment3.showTimer(true)
                        val format: NumberFormat = DecimalFormat("00")
                        val mins5 = duration / 60000 % 60
                        val secs5 = duration / 1000 % 60
                        val binding12 = fragment3.binding!!
                        binding12.rankText.setVisibility(4)
                        binding12.thumbnail.setVisibility(4)
                        binding12.titleText.setVisibility(0)
                        binding12.levelText.setVisibility(0)
                        binding12.levelText.setText("" + mins5 + ":" + format.format(secs5))
                    }
                }
                // Reset on every viewer tick so the intro-animation condition can pass on a later
                // run.
                fragment3.isUpdatingBattle = false
            }
        }
    }
}
