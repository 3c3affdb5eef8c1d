/*
 * Lets the user drag a picture-in-picture view within the screen and turns a plain tap on it into
 * expanding the stream. Screen size, touch slop and margins are fixed at construction. ACTION_DOWN
 * records the view's size and grab offset, and each ACTION_MOVE reuses them once movement passes
 * the slop. ACTION_UP ends the drag, or on a tap asks the host's MainActivity to expand the
 * stream.
 */
package R

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.utility.CommonUtils
import kotlin.math.abs

class PipDragListener(val host: PipFragment) : View.OnTouchListener {
    var viewHeight: Float = 0f
    var viewWidth: Float = 0f
    var offsetY: Float = 0f
    var offsetX: Float = 0f
    /**
     * Only ACTION_UP clears this, so once the slop is passed the gesture can no longer count as a
     * tap.
     */
    var isDragging: Boolean = false
    var downX: Float = 0f
    var downY: Float = 0f
    val edgeMargin: Float
    val touchSlop: Float
    val screenWidth: Float
    val screenHeight: Float
    val bottomInset: Float

    init {
        this.bottomInset = CommonUtils.dpToPixels(host.context, 0.0f).toFloat()
        this.edgeMargin = CommonUtils.dpToPixels(host.context, 0.0f).toFloat()


        this.screenHeight = host.requireContext().resources.displayMetrics.heightPixels.toFloat()
        this.screenWidth = CommonUtils.getScreenWidth(host.context).toFloat()
        this.touchSlop =
            ViewConfiguration.get(host.context).scaledTouchSlop
                .toFloat()
    }


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.viewWidth = (view.right - view.left).toFloat()
                this.viewHeight = (view.bottom - view.top).toFloat()
                // Keeps the finger on the same spot of the view: view.x 100 and rawX 150 give an
                // offset of -50, so a later rawX of 400 puts the view at 350.
                this.offsetX = view.x - event.rawX
                this.offsetY = view.y - event.rawY
                this.downY = event.y
                this.downX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                // Distances are truncated before the slop test, so with a slop of 8 a move of 8.9
                // px counts as 8 and is not yet a drag.
                val deltaX = abs(event.x - this.downX).toInt()
                val deltaY = abs(event.y - this.downY).toInt()
                if (deltaX > this.touchSlop || deltaY > this.touchSlop) {
                    this.isDragging = true
                }

                if (this.isDragging) {
                    var newX = event.rawX + this.offsetX
                    var newY = event.rawY + this.offsetY

                    // Keep the view inside the screen bounds
                    if (newX < this.edgeMargin) {
                        newX = this.edgeMargin
                    }
                    // With a 1080 px screen, a 300 px view and no margin, newX 900 is clamped to
                    // 780.
                    if (newX + this.viewWidth >= this.screenWidth - edgeMargin) {
                        newX = this.screenWidth - this.viewWidth - this.edgeMargin
                    }
                    if (newY < this.edgeMargin) {
                        newY = this.edgeMargin
                    }

                    if (newY + this.viewHeight >= this.screenHeight - this.edgeMargin - this.bottomInset) {
                        newY = this.screenHeight - this.viewHeight - this.edgeMargin - this.bottomInset
                    }

                    view.x = newX
                    view.y = newY
                }
            }

            MotionEvent.ACTION_UP -> {
                // A tap without dragging on the visible PiP window expands the stream
                if (!this.isDragging) {
                    val mainActivity = this.host.activity as? MainActivity
                    if (mainActivity != null && mainActivity.isStreamExpanded != null) {
                        val mainActivity2 = this.host.activity as? MainActivity
                        val expanded = mainActivity2?.isStreamExpanded!!
                        // Expansion needs the stream not already expanded, a stream service, and
                        // the PiP container visible and fully opaque.
                        if (!expanded && this.host.getStreamService() != null && this.host.binding!!.nameText.visibility != 0 && this.host.pipContainer.visibility == View.VISIBLE && this.host.pipContainer.alpha == 1.0f) {
                            val mainActivity3 = this.host.activity as? MainActivity
                            if (mainActivity3 != null && this.host.getStreamService() != null) {
                                // Zero alpha makes the alpha check above fail for further taps
                                // until something restores it.
                                this.host.pipContainer.alpha = 0.0f
                                this.host.hidePip()
                                mainActivity3.expandStream()
                            }
                        }
                    }
                }
                this.isDragging = false
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true
    }
}
