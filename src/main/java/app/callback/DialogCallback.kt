package app.callback

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.DialogManager
import co.renletia.c2live.livestream1.LiveStreamActivity

/**
 * Closing button of an app dialog. [target] says what closes with it:
 * null / a DialogManager -> just the dialog; a dialog fragment -> that dialog (close icons);
 * a screen fragment -> the screen as well ("stop streaming" ends the live-stream activity,
 * other screens are popped). [mode] tells which dialog it belongs to.
 */
class DialogCallback(@JvmField val target: Any?, @JvmField val mode: Int) : DialogInterface.OnClickListener, View.OnClickListener {

    constructor(mode: Int) : this(null, mode)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        close()
    }

    override fun onClick(v: View?) {
        close()
    }

    private fun close() {
        when (val t = target) {
            null -> DialogManager.instance.dismissCurrentDialog()
            is DialogManager -> t.dismissCurrentDialog()
            is DialogFragment -> t.dismiss()
            is Fragment -> {
                val activity = t.activity
                if (activity is LiveStreamActivity) {
                    activity.finish()
                } else if (t.isAdded) {
                    t.parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
