/*
 * Reacts to the start, end or cancel of battle-screen animators on LiveStreamBattleHostFragment,
 * with the kind passed in choosing the branch. Most end branches return early when
 * isHostDestroyed() reports true, before binding is dereferenced with !!, and then reset views or
 * flip the fragment's flags. The banner-hide kind builds and starts a second AnimatorSet whose
 * listener is a new instance of this class with the countdown-complete kind, so each stage hands a
 * kind forward to the next. Banner paging reads the service's archivedMessages list and calls back
 * into the fragment to show the next entry.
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
 * Animator listener for the battle host screen. [kind] selects which animation
 * it follows and what is reset or started once that animation ends.
 */
class BattleAnimationListener2(
    private val kind: Int,
    private val fragment: LiveStreamBattleHostFragment
) : AnimatorListenerAdapter() {
    companion object {
        const val KIND_BATTLE_STATE = 7
        const val KIND_COMBO_BANNER = 1

        const val KIND_BANNER_SWAP = 2

        const val KIND_REVEAL = 0

        const val KIND_BANNER_HIDE = 3

        const val KIND_COUNTDOWN_COMPLETE = 4

        const val KIND_COUNTDOWN_START = 5

        const val KIND_BATTLE_DONE = 6
    }
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // Clears controlsAnimating and puts controlsLayout back at full opacity. The banner
            // advances only while more than one archived message is queued, so a single message
            // stays up.
            KIND_COMBO_BANNER -> { if (fragment.isHostDestroyed()) return
                fragment.controlsAnimating = false
                val binding = fragment.binding!!
                binding.controlsLayout.setAlpha(1f)
                val svc = fragment.getLiveStreamService()
                if (svc != null) {
                    val messages = svc.archivedMessages
                    if (messages != null && messages.size > 1) {
                        fragment.advanceBanner()
                    }
                }
                return }
            // Restores titleText to opaque and hidden after its fade. onAnimationCancel repeats
            // the same reset, and Android calls onAnimationEnd after onAnimationCancel, so a
            // cancelled fade runs it twice and ends in the same state.
            KIND_BANNER_SWAP -> { super.onAnimationEnd(animation)
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.titleText.setAlpha(1f)
                binding.titleText.setVisibility(View.GONE)
                return }
            // Drops the head of archivedMessages and shows the next message only when more than
            // one is queued, so the last message is never removed here. For example, with 3
            // queued, one is removed and 2 remain.
            KIND_REVEAL -> { if (fragment.isHostDestroyed()) return
                fragment.bannerAnimating = false
                val svc = fragment.getLiveStreamService()
                if (svc != null) {
                    val messages = svc.archivedMessages
                    if (messages != null && messages.size > 1) {
                        messages.removeAt(0)
                        fragment.showNextArchivedMessage()
                    }
                }
                return }
            // Resets resultView's scale, then plays a set after a 2000 ms delay. The set sends
            // closeIcon, bannerImage, followButton and thumbnailImage right by the screen width,
            // sends thumbImage, accentIcon, timeText and profileImage left by the same amount, and
            // shrinks tagText and priceText to zero on both axes.
            KIND_BANNER_HIDE -> { if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.resultView.setScaleX(1f)
                binding.resultView.setScaleY(1f)
                // Vertical end offset for rightLabel and stickerImage. With topBar at y 0 and
                // height 100, and rightLabel at y 1500 and height 200, the end value is 0 - 100 -
                // 1500 - 200 = -1800 pixels, which is upward.
                val translationAnimator = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    0f, binding.topBar.getY() - binding.topBar.height - binding.rightLabel.getY() - binding.rightLabel.height)
                val titleTranslationAnimator = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                    0f, CommonUtils.getScreenWidth(fragment.mContext).toFloat())
                val tagNameTranslationAnimator = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                    0f, -CommonUtils.getScreenWidth(fragment.mContext).toFloat())
                val scaleXAnimator = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
                val scaleYAnimator = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
                val animatorSet = AnimatorSet()
                // setDuration on an AnimatorSet applies to every child, so all fourteen animators
                // below run for 500 ms.
                animatorSet.setDuration(500)
                val infoTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.closeIcon, titleTranslationAnimator)
                val windowTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.bannerImage, titleTranslationAnimator)
                val followTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.followButton, titleTranslationAnimator)
                val sharedPrefsTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.thumbnailImage, titleTranslationAnimator)
                val coverTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.thumbImage, tagNameTranslationAnimator)
                val layoutMainTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.accentIcon, tagNameTranslationAnimator)
                val animationTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.timeText, tagNameTranslationAnimator)
                val bannerTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.profileImage, tagNameTranslationAnimator)
                val bottomSectionTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.rightLabel, translationAnimator)
                val videoLayoutTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.stickerImage, translationAnimator)
                val itemTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.tagText, scaleXAnimator)
                val liveCategoryTimeButtonTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.tagText, scaleYAnimator)
                val closeButtonTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.priceText, scaleXAnimator)
                val categoryLayoutTranslationAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.priceText, scaleYAnimator)
                animatorSet.playTogether(infoTranslationAnimator,
                    windowTranslationAnimator,
                    followTranslationAnimator,
                    sharedPrefsTranslationAnimator,
                    coverTranslationAnimator,
                    layoutMainTranslationAnimator,
                    animationTranslationAnimator,
                    bannerTranslationAnimator,
                    bottomSectionTranslationAnimator,
                    videoLayoutTranslationAnimator,
                    itemTranslationAnimator,
                    liveCategoryTimeButtonTranslationAnimator,
                    closeButtonTranslationAnimator,
                    categoryLayoutTranslationAnimator)
                // When this set ends, the new listener's countdown-complete branch hides the
                // battle view through setBattleVisible(false).
                animatorSet.addListener(BattleAnimationListener2(KIND_COUNTDOWN_COMPLETE, fragment))
                fragment.bannerAnimator = animatorSet
                animatorSet.setStartDelay(2000)
                fragment.bannerAnimator!!.start()
                return }
            KIND_COUNTDOWN_COMPLETE -> if (!fragment.isHostDestroyed()) fragment.setBattleVisible(false)
            // Whatever its previous value, countdownActive ends up false after this branch.
            KIND_COUNTDOWN_START -> { if (fragment.countdownActive)
                fragment.countdownActive = false
                return }
            // countdownActive is set before the destroyed check, so the flag changes even when the
            // views are left alone. The branch then hides the separator and bottomFrame and shows
            // shareText and a centerLabel reset to 0:15.
            KIND_BATTLE_DONE -> { fragment.countdownActive = true
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.separatorView.setVisibility(View.GONE)
                (binding.panelBinding.bottomFrame as ConstraintLayout).setVisibility(View.GONE)
                binding.shareText.setVisibility(View.VISIBLE)
                binding.centerLabel.setVisibility(View.VISIBLE)
                binding.centerLabel.setText("0:15")
                return }
            // Whatever its previous value, battleRunning ends up false, and no views are touched.
            KIND_BATTLE_STATE -> { if (fragment.battleRunning)
                fragment.battleRunning = false
                return }
            else -> {
                // Reached by any kind value outside the named constants. It marks the battle
                // running before the destroyed check, then resets titleText to unit scale with the
                // text Battle! but hidden, and shows shareText and centerLabel at 0:15.
                fragment.battleRunning = true
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.titleText.setScaleX(1f)
                binding.titleText.setScaleY(1f)
                binding.titleText.setText("Battle!")
                binding.titleText.setVisibility(View.GONE)
                binding.separatorView.setVisibility(View.GONE)
                binding.shareText.setVisibility(View.VISIBLE)
                binding.centerLabel.setVisibility(View.VISIBLE)
                binding.centerLabel.setText("0:15")
                return
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            KIND_BANNER_SWAP -> super.onAnimationStart(animation)
            // Makes the battle view visible as the animation begins; the end of that same
            // animation builds the exit set.
            KIND_BANNER_HIDE -> fragment.setBattleVisible(true)
            else -> {}
        }
    }

    /**
     * For every other kind only the adapter's default runs here. Their resets, if any, come from
     * onAnimationEnd, which Android still calls after a cancel.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            KIND_BANNER_SWAP -> { super.onAnimationCancel(animation)
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.titleText.setAlpha(1f)
                binding.titleText.setVisibility(View.GONE)
                return }
            else -> super.onAnimationCancel(animation)
        }
    }

}
