/*
 * Dismisses whichever dialog delivered the click, whatever button was pressed. Kinds 0, 1, 2, 4
 * and 5 assert non-null, so a null dialog throws NullPointerException for them.
 */
package app.callbacks2

import android.content.DialogInterface

/**
 * Dismisses the clicked dialog; kinds 3 and above 5 tolerate a null dialog.
 */
class DialogDismissListener(val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                dialog!!.dismiss()
            }
            1 -> {
                dialog!!.dismiss()
            }
            2 -> {
                dialog!!.dismiss()
            }
            3 -> {
                if (dialog != null) dialog.dismiss()
            }
            4 -> {
                dialog!!.dismiss()
            }
            5 -> {
                dialog!!.dismiss()
            }
            else -> {
                // This also covers negative kinds.
                if (dialog != null) dialog.dismiss()
            }
        }
    }
}
