package app.listeners

import android.view.View
import app.ui.BuilderDialogFragment

/** Closes [dialog] when its button is tapped ([mode] names the screen that showed it). */
class DialogDismissListener(val dialog: BuilderDialogFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
