package co.renletia.c2live.livestream1

import kotlin.Pair

import observers.ValueObserver

class PairUpdateListener(val owner: LiveChatController, val action: Int) :
    ValueObserver {
    override fun onPairUpdate(p0: Any?) {
        val result = p0 as Pair<*, *>?
        when (action) {
            else -> {
                val frag = LiveChatController.viewerFragmentOf(owner)
                if (frag == null || !frag.isVisible) return
                frag.handlePair(result as Pair<String, String>)
            }
        }
    }
}
