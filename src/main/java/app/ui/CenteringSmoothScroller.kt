/*
 * Customizes a RecyclerView smooth scroll by mode: mode 1 snaps items to the start vertically,
 * mode 0 computes its own scroll distance, and other modes keep the LinearSmoothScroller defaults.
 */
package app.ui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import app.callbacks.MiscUtils

class CenteringSmoothScroller(context: Context, val mode: Int) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        when(mode) {
            1 -> return SNAP_TO_START
            else -> return super.getVerticalSnapPreference()
        }
    }

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        when(mode) {
            0 -> {
                // The view's midpoint is subtracted from what MiscUtils.divideOffset derives from
                // the box bounds. For a view spanning 100 to 300, the midpoint is 100 + (300 -
                // 100) / 2 = 200. The snap preference is ignored here.
                return (MiscUtils.divideOffset(boxEnd, boxStart, 2, boxStart) - ((viewEnd - viewStart) / 2 + viewStart))
            }
            else -> return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
        }
    }


}
