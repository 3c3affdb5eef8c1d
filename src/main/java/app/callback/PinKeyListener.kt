/*
 * Treats the Back key on the PIN input as a cancel request: it clears the input's focus, shows the
 * fragment's confirm dialog and consumes the key. All other keys return false, so normal handling
 * still runs.
 */
package app.callback

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class PinKeyListener(
    val fragment: PinEntryFragment
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val binding = fragment.binding!!
            (binding.badgeView as AppCompatEditText).clearFocus()
            fragment.showConfirmDialog()
            return true
        }
        return false
    }
}
