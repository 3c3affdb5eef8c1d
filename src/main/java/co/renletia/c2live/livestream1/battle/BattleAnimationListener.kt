/*
 * Runs the battle screen's follow-up work when its property animations start, end or are
 * cancelled, and the step number it was built with picks the branch. Each branch works on the
 * fragment's binding only while the fragment is not detached or destroyed. Branches also set
 * fragment flags (giftAnimating, roundStarting, battleFinishing, countdownDone) that other code
 * reads. Step 0 walks the service's archivedMessages queue by replaying the start animation, and
 * step 1 passes control to the outro. Step 3 builds and starts the outro set, whose end comes back
 * here as step 4.
 */
package co.renletia.c2live.livestream1.battle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.renletia.c2live.utility.CommonUtils

/**
 * step picks the branch in each callback below; a step with no case of its own uses the adapter's
 * default in start and cancel, and the else branch in onAnimationEnd.
 */
class BattleAnimationListener(
    val step: Int,
    val fragment: LiveStreamBattleFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        when (step) {
            // Cancel and end both set nicknameText back to full opacity and hide it, so a fade
            // that is cut short leaves the label just as a finished one does.
            2 -> {
                super.onAnimationCancel(animation)
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.nicknameText.alpha = 1f
                    binding.nicknameText.visibility = View.GONE
                }
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (step) {
            // Removes the head of archivedMessages and replays only while more than one entry
            // remains: 3 entries become 2 and the animation runs again, while a lone entry is kept
            // and the chain stops. A null service counts as size 0.
            0 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    fragment.giftAnimating = false
                    val messages = fragment.getLiveStreamService()?.archivedMessages
                    if ((messages?.size ?: 0) > 1) {
                        messages!!.removeAt(0)
                        LiveStreamBattleFragment.playBattleStartAnimation(fragment)
                    }
                }
            }
            // The round intro is done: roundStarting is cleared and controls opacity restored, and
            // the outro starts only when the queue holds more than one message.
            1 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    fragment.roundStarting = false
                    val binding = fragment.binding!!
                    binding.controlsLayout.alpha = 1f
                    val messages = fragment.getLiveStreamService()?.archivedMessages
                    if ((messages?.size ?: 0) > 1) {
                        fragment.playOutroAnimation()
                    }
                }
            }
            2 -> {
                super.onAnimationEnd(animation)
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.nicknameText.alpha = 1f
                    binding.nicknameText.visibility = View.GONE
                }
            }
            // Builds the outro: four views slide right by a full screen width, four slide left by
            // the same amount, rank and thumbnail move down, and the tip and share-count texts
            // shrink to zero.
            3 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.ringIcon.scaleX = 1f
                    binding.ringIcon.scaleY = 1f
                    // Vertical distance for rank and thumbnail. For example, divider y 1800 and
                    // height 40 with rank y 200 and height 60 gives 1800 − 40 − 200 − 60 = 1500
                    // px.
                    val targetY = binding.bottomDivider.y -
                            binding.bottomDivider.height -
                            binding.rankText.y -
                            binding.rankText.height
                    val translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, targetY)
                    val slideInX = PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_X,
                        0f,
                        CommonUtils.getScreenWidth(fragment.screenContext).toFloat()
                    )
                    val slideOutX = PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_X,
                        0f,
                        -CommonUtils.getScreenWidth(fragment.screenContext).toFloat()
                    )
                    val scaleXDown = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
                    val scaleYDown = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
                    val animatorSet = AnimatorSet()
                    animatorSet.duration = 500
                    animatorSet.playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(binding.pauseIcon, slideInX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.verifiedIcon, slideInX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.sendButton, slideInX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.giftAvatar, slideInX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.shareIcon, slideOutX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.backIcon, slideOutX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.pointsText, slideOutX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.profileAvatar, slideOutX),
                        ObjectAnimator.ofPropertyValuesHolder(binding.rankText, translateY),
                        ObjectAnimator.ofPropertyValuesHolder(binding.thumbnail, translateY),
                        ObjectAnimator.ofPropertyValuesHolder(binding.tipText, scaleXDown),
                        ObjectAnimator.ofPropertyValuesHolder(binding.tipText, scaleYDown),
                        ObjectAnimator.ofPropertyValuesHolder(binding.shareCountText, scaleXDown),
                        ObjectAnimator.ofPropertyValuesHolder(binding.shareCountText, scaleYDown)
                    )
                    // Chains step 4, which hides the battle views once this set ends.
                    animatorSet.addListener(BattleAnimationListener(4, fragment))
                    fragment.outroAnimatorSet = animatorSet
                    // The set waits 2000 ms and then runs for 500 ms, so step 4 fires about 2.5 s
                    // after this step ends. It is kept in outroAnimatorSet on the fragment while
                    // it runs.
                    fragment.outroAnimatorSet!!.startDelay = 2000
                    fragment.outroAnimatorSet!!.start()
                }
            }
            4 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    fragment.setBattleViewsVisible(false)
                }
            }
            // Clears battleFinishing, which step 6 sets.
            5 -> {
                if (fragment.battleFinishing) {
                    fragment.battleFinishing = false
                }
            }
            6 -> {
                // battleFinishing is set even when the fragment is gone. Only the view changes
                // that follow need a live binding: the status view is swapped for the title, and
                // the level text is reset to 0:15.
                fragment.battleFinishing = true
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.topDivider.visibility = View.GONE
                    (binding.statusView.contentLayout as ConstraintLayout).visibility = View.GONE
                    binding.titleText.visibility = View.VISIBLE
                    binding.levelText.visibility = View.VISIBLE
                    binding.levelText.text = "0:15"
                }
            }
            7 -> {
                // Clears countdownDone, which the else branch sets.
                if (fragment.countdownDone) {
                    fragment.countdownDone = false
                }
            }
            else -> {
                // Every step other than 0–7 ends here. countdownDone is set even when the fragment
                // is gone. Then the nickname label gets its scale back, reads Battle! and is
                // hidden, and the title shows with a 0:15 level text.
                fragment.countdownDone = true
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.nicknameText.scaleX = 1f
                    binding.nicknameText.scaleY = 1f
                    binding.nicknameText.text = "Battle!"
                    binding.nicknameText.visibility = View.GONE
                    binding.topDivider.visibility = View.GONE
                    binding.titleText.visibility = View.VISIBLE
                    binding.levelText.visibility = View.VISIBLE
                    binding.levelText.text = "0:15"
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (step) {
            2 -> super.onAnimationStart(animation)
            // Step 3 shows the battle views when its animator starts, and step 4 hides them after
            // the outro that step 3 launches.
            3 -> fragment.setBattleViewsVisible(true)
        }
    }
}
