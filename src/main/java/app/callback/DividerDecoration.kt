/*
 * Draws a horizontal separator under the visible RecyclerView rows of the question list. It uses a
 * paint whose colour resource and 1dp stroke are set once in the constructor.
 */
package app.callback

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.renletia.c2live.utility.CommonUtils

/**
 * Decoration which draws separator (divider) lines between items
 */
class DividerDecoration(fragment: QuestionListFragment) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint()

    init {
        val context = fragment.hostContext
        val color = ContextCompat.getColor(context, 2131099827)
        dividerPaint.color = color
        val strokeWidth = CommonUtils.dpToPxFloat(1.0f)
        dividerPaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        canvas.save()
        // Subtracting one leaves the last visible child without a line; with zero or one child the
        // loop body never runs.
        val childCount = parent.childCount - 1
        var i = 0
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val childBottom = child.bottom
            // Each line starts 20dp from the left and runs to the parent's full width at the
            // child's bottom edge, so startY equals stopY and the line is horizontal.
            val startX = CommonUtils.dpToPxFloat(20.0f)
            val stopY = childBottom.toFloat()
            val stopX = parent.width.toFloat()
            var startY = childBottom.toFloat()
            canvas.drawLine(startX, startY, stopX, stopY, dividerPaint)
            i += 1
        }
        canvas.restore()
    }
}
