/*
 * Draws a one-dp line along the bottom edge of each attached RecyclerView row, inset by the row's
 * start and end padding. It reserves no item offsets, so each line overlaps the bottom of its row.
 */
package co.renletia.c2live.features.more.detail

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils

class GemDividerDecoration(activity: LiveStreamGemActivity) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        color = ContextCompat.getColor(activity.host, R.color.normalBackgroundSecondary)
        strokeWidth = CommonUtils.dpToPxFloat(1.0f)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With zero or one attached children the loop range is empty and nothing is drawn, because
        // childCount counts only laid-out views, not the whole adapter.
        canvas.save()
        // A line under every child except the last one
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val startX = child.left + child.paddingStart
            val endX = child.right - child.paddingEnd
            val yPosition = child.bottom.toFloat()

            canvas.drawLine(
                startX.toFloat(), yPosition,
                endX.toFloat(), yPosition,
                dividerPaint
            )
        }
        canvas.restore()
    }
}
