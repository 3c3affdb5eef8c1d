/*
 * Handles a result for LiveStreamHostFragment in one of two ways, set by mode. Mode 0 takes a
 * Boolean and shows or hides the stream header banner. Any other mode takes a Pair of error code
 * and message and shows it through the shared DialogManager.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.core.content.ContextCompat
import app.listeners.ResultListener
import app.ui.DialogManager as GlobalDialogs

class HostUiConsumer(
    val fragment: LiveStreamHostFragment,
    val mode: Int
) : ResultListener {

    override fun onResult(result: Any?) {
        val self = fragment
        if (mode != 0) {
            val pair = result as Pair<*, *>
            // The dialog manager is created on first use and reused after that.
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }
            GlobalDialogs.instance!!.showErrorCode(self.context, (pair.first as Number).toInt(), pair.second as String)
            return
        }
        val isError = result as Boolean
        // true shows the banner in a fixed colour, clickable and focusable; false hides it and
        // turns both off.
        if (isError) {
            self.binding!!.streamHeader.banner.visibility = View.VISIBLE
            self.binding!!.streamHeader.banner.setBackgroundColor(ContextCompat.getColor(self.context!!, 2131100597))
        } else {
            self.binding!!.streamHeader.banner.visibility = View.GONE
        }
        val view = self.binding!!.streamHeader.banner
        view.isClickable = isError
        self.binding!!.streamHeader.banner.isFocusable = isError
    }
}
