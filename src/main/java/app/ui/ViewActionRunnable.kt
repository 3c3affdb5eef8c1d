/*
 * Performs one deferred action on a view: mode 0 asks InputMethodManager to show the soft keyboard
 * for it, modes 1 and 2 simulate a click, and other modes do nothing.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class ViewActionRunnable(val mode: Int, val view: View) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            1 -> view.performClick()
            2 -> view.performClick()
        }
    }
}
