package listeners

import android.content.DialogInterface
import android.view.View
import app.ui.BuilderDialogFragment

/**
 * The two buttons of an app dialog ([BuilderDialogFragment]): [button] 2 = negative, 3 = positive.
 * Runs the builder's listener for that button (an input dialog hands its text to the builder's
 * callbacks on its action button) and closes the dialog.
 */
class DialogButtonClickListener(val fragment: BuilderDialogFragment, val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = fragment.builder
        val dialog: DialogInterface? = fragment.dialog
        // The text goes with the button the input's length gates (BuilderDialogFragment: the negative one
        // when a minimum length is set, as the password dialog's CHANGE), else with the positive one.
        if (button == (if (builder.minInputLength > 0) 2 else 3) && (builder.inputType != 0 || !builder.inputHint.isNullOrEmpty())) {
            builder.callbacks?.onResult(fragment.binding.inputField.text?.toString() ?: "")
        }
        if (button == 3) {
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
