/*
 * Routes Android animator callbacks to one of three targets, chosen by `type`: 0 means a
 * LiveStreamBannerFragment, 1 a BattleBannerFragment, and any other value a
 * CountAnimationTextView. For the two banner types, only the end of an animation matters. It hides
 * the bottom view and title, then either shows the blocked message or passes the stream info to
 * the fragment's callback. For the counter, start and end toggle `isAnimating` and are forwarded
 * to its `animationListener`. On end it may also step the value on and restart the same animator,
 * so repeated end callbacks drive the count toward `targetValue`.
 */
package app.livestream.banner

import android.animation.Animator
import android.view.View
import session.ProfileStore as BlockManager
import app.livestream.banner2.BattleBannerFragment
import app.ui.DialogManager
import co.renletia.c2live.views.CountAnimationTextView

/**
 * `target` must be of the class that `type` implies, because each branch casts it and a mismatch
 * throws ClassCastException.
 */
class AnimationHandler(val target: Any, val type: Int): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            // Banner types need no work when the animation starts.
            0, 1 -> return
            else -> {
                target as CountAnimationTextView
                // The flag is set before the listener is notified, so the listener already sees
                // the view as animating.
                target.isAnimating = true
                target.animationListener?.let { listener ->
                    target.animator!!.animatedValue
                    listener.onAnimationStart()
                }
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                target as LiveStreamBannerFragment
                // Once the host is destroyed, all view work is skipped, which keeps the
                // `binding!!` reads below from running against a cleared binding.
                if (!target.isHostDestroyed()) {
                    target.binding!!.bottomView.visibility = View.GONE
                    target.binding!!.titleText.visibility = View.GONE
                    // A blocked publisher gets the blocked-message dialog instead of the `(info,
                    // true)` result.
                    if (BlockManager.isBlocked(target.info.publisher.user.userId)) {
                        val dialog = DialogManager.getInstance()
                        dialog.showBlockedMessage(target.context, true)
                    } else {
                        target.listener?.onResult(kotlin.Pair(target.info, true))
                    }
                }
            }
            // The flow is the same as type 0, except the result goes to `streamHelper`.
            1 -> {
                target as BattleBannerFragment
                if (!target.isHostDestroyed()) {
                    target.binding!!.bottomView.visibility = View.GONE
                    target.binding!!.titleText.visibility = View.GONE
                    if (BlockManager.isBlocked(target.info.publisher.user.userId)) {
                        val dialog = DialogManager.getInstance()
                        dialog.showBlockedMessage(target.context, true)
                    } else {
                        target.streamHelper?.onResult(kotlin.Pair(target.info, true))
                    }
                }
            }
            else -> {
                target as CountAnimationTextView
                target.isAnimating = false
                target.animationListener?.let { listener ->
                    target.animator!!.animatedValue
                    listener.onAnimationEnd()
                    // The value is stepped on only when the displayed value has caught up with
                    // `currentValue`; otherwise the end callback only notifies the listener.
                    if (target.displayedValue == target.currentValue) {
                        // The old value is captured before `advance()`, so the next run animates
                        // from it to the new value. For example, if `advance` moves 10 to 20 with
                        // target 25, it animates 10→20; if the next advance reaches 30, that
                        // exceeds 25 and stepping stops.
                        val start = target.currentValue
                        target.advance()
                        // Animate on to the next step until the target value is passed
                        if (target.currentValue <= target.targetValue) {
                            // `onStepStart` fires only on the first step of a run, because
                            // `isStepping` stays true until the target is passed.
                            if (!target.isStepping) {
                                target.isStepping = true
                                target.stepListener?.onStepStart()
                            }
                            target.animator?.let { valueAnimator ->
                                val end = target.currentValue
                                valueAnimator.setObjectValues(start, end)
                            }
                            // Restarting here brings control back into `onAnimationEnd` when this
                            // run ends, which forms the stepping loop.
                            target.animator?.start()
                        } else {
                            // `isStepping` is reset so the next run reports `onStepStart` again,
                            // and `onAnimationCancel` tells the listener that stepping is over.
                            target.isStepping = false
                            target.animationListener?.onAnimationCancel()
                        }
                    }
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> return
            1 -> return
            else -> {
                // A cancel only clears the flag and does not notify any listener.
                target as CountAnimationTextView
                target.isAnimating = false
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
