package listeners

import android.content.DialogInterface
import android.view.View
import app.ui.BuilderDialogFragment

/**
 * The two buttons of an app dialog ([BuilderDialogFragment]): [button] 2 = negative, 3 = positive.
 * Runs the builder's listener for that button (an input dialog hands its text to the builder's
 * callbacks on positive) and closes the dialog.
 */
class DialogButtonClickListener(val fragment: BuilderDialogFragment, val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = fragment.builder
        val dialog: DialogInterface? = fragment.dialog
        if (button == 3) {
            if (builder.inputType != 0 || !builder.inputHint.isNullOrEmpty()) {
                builder.callbacks?.onResult(fragment.binding.inputField.text?.toString() ?: "")
            }
            builder.positiveFunc?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        } else {
            builder.negativeFunc?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
        try {
            fragment.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
