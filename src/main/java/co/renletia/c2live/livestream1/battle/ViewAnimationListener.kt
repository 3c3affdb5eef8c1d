/*
 * Changes views on a fragment when a view Animation ends, choosing by kind. Two kinds show or hide
 * the battle host fragment's comment list, controls and pulse view. Every other kind closes a
 * SlideTransitionHelper fragment after its slide. Start and repeat callbacks do nothing for any
 * kind.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.SlideTransitionHelper

/**
 * Animation listener applied to views/fragments. [kind]:
 *  - [KIND_FADE]: shows the battle controls when the animation ends.
 *  - [KIND_HIDE]: hides the battle controls when the animation ends.
 *  - any other kind: slide-out animation on a [SlideTransitionHelper] fragment →
 *    pop/remove it from backstack.
 */
class ViewAnimationListener(
    private val target: BaseFragment,
    private val kind: Int
) : Animation.AnimationListener {
    companion object {
        const val KIND_FADE = 0
        const val KIND_HIDE = 1
        const val KIND_SLIDE = 2
    }
    override fun onAnimationStart(animation: Animation?) {
        when (kind) {
            KIND_FADE -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (kind) {
            // For this kind, target must be a LiveStreamBattleHostFragment or the cast throws. A
            // pending countdown starts only after the three views are visible again.
            KIND_FADE -> {
                val fragment = target as LiveStreamBattleHostFragment
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                binding.commentList.setVisibility(View.VISIBLE)
                binding.controlsLayout.setVisibility(View.VISIBLE)
                binding.pulseView.setVisibility(View.VISIBLE)
                if (fragment.pendingCountdown) {
                    fragment.startCountdown()
                }
                return }
            KIND_HIDE -> {
                val fragment = target as LiveStreamBattleHostFragment
                if (fragment.isHostDestroyed()) return
                val binding = fragment.binding!!
                // hideBattleBanner() runs only when bubbleText is showing, and before the three
                // views below are hidden.
                if (binding.bubbleText.getVisibility() == View.VISIBLE) fragment.hideBattleBanner()
                binding.commentList.setVisibility(View.GONE)
                binding.controlsLayout.setVisibility(View.GONE)
                binding.pulseView.setVisibility(View.GONE)
                return
            }
            else -> {
                // This cast sits outside the try, so a target of the wrong type throws here. A
                // failing hostContext cast or fragment transaction inside the try is only printed.
                val fragment = target as SlideTransitionHelper
                try {
                    val fm = (fragment.hostContext as AppCompatActivity).supportFragmentManager
                    // If the back stack has any entry, the top one is popped, and that entry need
                    // not be this fragment. If the back stack is empty, the fragment is removed
                    // directly.
                    if (fm.backStackEntryCount > 0) {
                        fm.popBackStack()
                    } else {
                        fm.beginTransaction().remove(fragment).commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        when (kind) {
            KIND_FADE -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

}
