/*
 * Handles global layout callbacks for three kinds of owner, chosen by type: 1 for
 * LiveStreamGiftFragment, 0 for KeyboardPopup, and any other value for LiveStreamGiftFragment2.
 * target is cast to the class that matches type, so a mismatch throws ClassCastException.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseConstraintLayout

class LayoutListener(val target: Any, val type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            // Copies the root's height onto the content layout once the root has a nonzero height,
            // then unregisters itself. This branch therefore repeats until the first real layout
            // and then stops.
            1 -> {
                val giftFragment = target as LiveStreamGiftFragment

                val viewToWatch = giftFragment.binding!!.root
                val contentView = giftFragment.binding!!.content as ConstraintLayout

                val currentHeight = viewToWatch.height
                if (currentHeight > 0) {
                    contentView.layoutParams.height = currentHeight
                    contentView.requestLayout()
                    viewToWatch.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            0 -> {
                val keyboardPopup = target as KeyboardPopup

                // Reads the window's visible frame after every layout to work out the keyboard
                // inset.
                val contentView = keyboardPopup.contentView ?: return
                val visibleFrame = keyboardPopup.visibleFrame

                visibleFrame.setEmpty()
                contentView.getWindowVisibleDisplayFrame(visibleFrame)

                val screenHeight = CommonUtils.getScreenHeight(keyboardPopup.activity)
                val previousHeight = keyboardPopup.keyboardHeight
                // keyboardHeight keeps the tallest visible height seen so far and uses it as the
                // height with no keyboard. For example, seeing 2000 first and then 1200 with the
                // keyboard open leaves 2000.
                if (previousHeight == 0 || visibleFrame.bottom - visibleFrame.top > previousHeight) {
                    keyboardPopup.keyboardHeight = visibleFrame.bottom - visibleFrame.top
                }
                val fullscreenHeight = keyboardPopup.keyboardHeight

                // Caps bottom at the stored height, raises a negative top to 0, and subtracts a
                // positive top from bottom.
                if (visibleFrame.bottom > fullscreenHeight) {
                    visibleFrame.bottom = fullscreenHeight
                } else if (visibleFrame.top < 0) {
                    visibleFrame.top = 0
                } else if (visibleFrame.top > 0) {
                    visibleFrame.bottom -= visibleFrame.top
                }

                // For example, a stored height of 2000 and a bottom of 1200 give an inset of 800.
                // The listener fires only when the inset differs from pendingInset, and a negative
                // inset is reported as 0 but stored unchanged.
                val bottomInset = fullscreenHeight - visibleFrame.bottom
                if (keyboardPopup.pendingInset != bottomInset) {
                    if (bottomInset > 0) {
                        keyboardPopup.keyboardListener?.onVisibleHeightChanged(bottomInset, fullscreenHeight)
                    } else {
                        keyboardPopup.keyboardListener?.onVisibleHeightChanged(0, fullscreenHeight)
                    }
                    keyboardPopup.pendingInset = bottomInset
                }
            }
            else -> {
                // Performs the same one-time height copy as type 1, here for
                // LiveStreamGiftFragment2 with a BaseConstraintLayout content view.
                val giftFragment = target as LiveStreamGiftFragment2

                val viewToWatch = giftFragment.binding!!.root
                val contentView = giftFragment.binding!!.content as BaseConstraintLayout

                val currentHeight = viewToWatch.height
                if (currentHeight > 0) {
                    contentView.layoutParams.height = currentHeight
                    contentView.requestLayout()
                    viewToWatch.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
    }
}
