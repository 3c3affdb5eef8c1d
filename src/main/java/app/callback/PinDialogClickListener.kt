package app.callback

import android.view.View
import app.ui.BuilderDialogFragment

/**
 * Buttons of the "leave PIN setup?" dialog of [PinEntryFragment]: [action] 0 continues entering
 * the PIN (dialog closes, the PIN field gets the focus back), 1 cancels the PIN setup and leaves the screen.
 */
class PinDialogClickListener(val dialog: BuilderDialogFragment, val fragment: PinEntryFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        when (action) {
            0 -> fragment.focusPinInput()
            else -> fragment.requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
