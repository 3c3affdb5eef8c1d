package co.renletia.c2live.livestream1.host

import app.listeners.ResultListener

/**
 * Host-screen choices. Kind 0: a stream description was entered (String) -> send it with the pending colour
 * and show it; cancelled (null) -> drop the pending description.
 */
class SelectionListener(val fragment: LiveStreamHostFragment, val kind: Int) : ResultListener, (Any?) -> Unit {

    /** The same choice handed over as a Kotlin function (FunctionObserver observes with it). */
    override fun invoke(result: Any?) = onResult(result)

    override fun onResult(result: Any?) {
        if (fragment.isHostDestroyed()) return
        when (kind) {
            0 -> {
                if (result != null) {
                    val text = result as String
                    fragment.streamDescription = text
                    fragment.getLiveStreamService()?.sendStreamDescription(fragment.pendingValue, text)
                    fragment.refreshStreamDetails()
                } else {
                    fragment.pendingText = ""
                    fragment.pendingValue = 0
                    fragment.getStreamInfo().streamDescription = ""
                    fragment.getStreamInfo().descriptionColor = 0
                    fragment.resetBattleInfo()
                }
            }
        }
    }
}
