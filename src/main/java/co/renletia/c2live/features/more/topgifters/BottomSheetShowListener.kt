/*
 * Once a BottomSheetDialog is shown, this finds its sheet container by the Material
 * design_bottom_sheet id, forces it fully expanded and turns dragging off. If the container is
 * absent, it returns without changing anything.
 */
package co.renletia.c2live.features.more.topgifters

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val d = di as BottomSheetDialog
        val parent = d.findViewById<View>(R.id.design_bottom_sheet)
        if (parent == null) {
            return
        }

        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // With dragging off, the user cannot swipe the sheet down out of the expanded state.
        bottomSheetBehavior.setDraggable(false)
    }

}
