/*
 * Receives an untyped result and reads it according to the task number. Tasks 0 and 1, and any
 * task above 3, cast the value to a Pair and pass it to handlePair. Task 2 reads it as a Boolean
 * guest flag that switches the bar overlay on or off. Task 3 reads it as a Pair of error code and
 * message and shows an error dialog. A value of any other shape makes the cast throw.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import androidx.core.content.ContextCompat
import app.listeners.ResultListener
import app.ui.DialogManager as GlobalDialogs

class ViewerResultListener(val fragment: LiveStreamViewerFragment, val task: Int) : ResultListener {

    override fun onResult(value: Any?) {
        when (task) {
            0 -> fragment.run {
                handlePair(value as Pair<*, *>)
            }
            1 -> fragment.run {
                handlePair(value as Pair<*, *>)
            }
            2 -> fragment.run {
                // When true, the overlay is shown with its color and made clickable and focusable
                // so it takes touches on the bar. When false, it is hidden and stops taking input.
                val isGuest = value as Boolean
                if (isGuest) {
                    binding.includedBar.overlay.visibility = View.VISIBLE
                    binding.includedBar.overlay.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131100597))
                } else {
                    binding.includedBar.overlay.visibility = View.GONE
                }
                binding.includedBar.overlay.isClickable = isGuest
                binding.includedBar.overlay.isFocusable = isGuest
            }
            3 -> fragment.run {
                val pair = value as Pair<Int, String>
                // Creates the shared dialog manager on first use and reuses it afterwards.
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                (GlobalDialogs.instance as GlobalDialogs).showErrorCode(context, pair.first, pair.second)
            }
            else -> fragment.run {
                handlePair(value as Pair<*, *>)
            }
        }
    }
}
