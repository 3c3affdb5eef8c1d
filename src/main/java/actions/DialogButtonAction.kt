package actions

import android.content.DialogInterface

/** A dialog button that only closes its dialog (the "OK" / "Cancel" of notices); [kind] tells which dialog. */
class DialogButtonAction(@JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
