/*
 * Passes a Pair result to the controller's viewer fragment, and every action value takes this same
 * path.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.features.livestream.LiveChatController
import kotlin.Pair

import app.listeners.ResultListener

class PairUpdateListener(val owner: LiveChatController, val action: Int) :
    ResultListener {
    override fun onResult(p0: Any?) {
        val result = p0 as Pair<*, *>?
        when (action) {
            else -> {
                val frag = LiveChatController.getViewerFragment(owner)
                // A result that arrives while the fragment is missing or hidden is dropped, not
                // kept for later.
                if (frag == null || !frag.isVisible) return
                frag.handlePair(result as Pair<String, String>)
            }
        }
    }
}
