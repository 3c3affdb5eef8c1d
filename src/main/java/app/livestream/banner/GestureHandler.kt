/*
 * A single gesture listener serves three banner fragments, chosen by `type`: 0 is
 * LiveStreamBannerFragment, 1 is ModBannerFragment and any other value is BattleBannerFragment.
 * Single taps on types 0 and other values are forwarded as a click on the status icon. Type 1
 * instead opens the feedback dialog and dismisses its banner. Scrolls measure the vertical drag
 * from the gesture's start, clamp downward drags to zero, and dismiss the banner once the upward
 * drag passes 50 pixels, unless a dismissal is already running.
 */
package app.livestream.banner

import android.view.GestureDetector
import android.view.MotionEvent
import app.livestream.banner2.BattleBannerFragment
import app.ui.DialogManager
import co.renletia.c2live.features.standalone.BaseFragment

class GestureHandler(val owner: BaseFragment, val type: Int): GestureDetector.OnGestureListener {

    override fun onDown(e: MotionEvent): Boolean {
        // Returning true here is what lets GestureDetector go on to deliver taps and scrolls for
        // this gesture.
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (type) {
            0 -> {
                (owner as LiveStreamBannerFragment).binding!!.statusIcon.performClick()
                return false
            }
            1 -> {
                val fragment = owner as ModBannerFragment
                val dialog = DialogManager.getInstance()
                dialog.showFeedback(fragment.context)
                fragment.animateOut()
                return true
            }
            else -> {
                (owner as BattleBannerFragment).binding!!.statusIcon.performClick()
                return false
            }
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        when (type) {
            0 -> {
                val fragment = owner as LiveStreamBannerFragment
                // With no start event, the start Y counts as 0. Otherwise, for example, a start at
                // 400 and a current Y of 330 give -70, which is below -50 and triggers the
                // dismissal.
                fragment.dragOffset = e2.rawY - (e1?.rawY ?: 0F)
                if (fragment.dragOffset > 0F) {
                    fragment.dragOffset = 0F
                }
                // `animating` is set by `animateOut(true)`, so further scroll events in the same
                // drag do not start a second dismissal.
                if (fragment.dragOffset < -50F && !fragment.animating) {
                    fragment.animateOut(true)
                    return false
                }
                return true
            }
            1 -> {
                val fragment = owner as ModBannerFragment
                fragment.swipeOffset = e2.rawY - (e1?.rawY ?: 0F)
                if (fragment.swipeOffset > 0F) fragment.swipeOffset = 0F
                // Type 1 uses the same threshold, guarded by `isDismissing`.
                if (fragment.swipeOffset < -50F && !fragment.isDismissing) {
                    fragment.animateOut()
                    return false
                }
                return true
            }
            else -> {
                val fragment = owner as BattleBannerFragment
                fragment.offset = e2.rawY - (e1?.rawY ?: 0F)
                if (fragment.offset > 0F) {
                    fragment.offset = 0F
                }
                // The else branch uses the same threshold, guarded by `dismissing`, and dismisses
                // through `slideOut`.
                if (fragment.offset < -50F && !fragment.dismissing) {
                    fragment.slideOut(true)
                    return false
                }
                return true
            }
        }
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Flings are not handled, so dismissal depends on the scroll threshold alone.
        return false
    }

}
