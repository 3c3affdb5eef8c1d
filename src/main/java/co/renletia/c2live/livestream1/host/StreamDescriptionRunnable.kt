/*
 * Runs one of three actions for StreamDescriptionFragment, chosen by mode: focusing the
 * description and raising the keyboard, showing the loading bar, or ending a submit that timed
 * out. The last two check that the view still exists, since they run after a delay.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.view.inputmethod.InputMethodManager

internal class StreamDescriptionRunnable(private val fragment: StreamDescriptionFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.binding!!.etDescription.requestFocus()
                val etDescription: View = fragment.binding!!.etDescription
                try {
                    val manager = etDescription.context.getSystemService("input_method") as? InputMethodManager
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT; any failure here is only logged.
                    manager?.showSoftInput(etDescription, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                if (!fragment.isViewDestroyed()) {
                    fragment.binding!!.loadingBar.visibility = View.VISIBLE
                }
            }
            else -> {
                if (!fragment.isViewDestroyed()) {
                    // Marks the submit as timed out, hides the spinner, restores the submit button
                    // and reports a null result.
                    fragment.timedOut = true
                    fragment.hideSpinner()
                    fragment.resetSubmitButton()
                    fragment.showSubmitResult(null)
                }
            }
        }
    }
}
