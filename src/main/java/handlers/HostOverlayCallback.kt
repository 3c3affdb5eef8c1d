package handlers

import app.listeners.ResultListener
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment

/**
 * Results of the host screen's overlay dialogs. Kind 24: the stream-description dialog
 * (dialogs.BattleDialogHelper) — the entered text is kept as the host's pending description and as the
 * stream's description, then [next] is told the result (null = dialog cancelled).
 */
class HostOverlayCallback(
    val kind: Int,
    val fragment: LiveStreamHostFragment,
    val next: ResultListener?
) : ResultListener {
    override fun onResult(result: Any?) {
        when (kind) {
            24 -> {
                if (fragment.isHostDestroyed()) return
                val note = result as String?
                if (note != null) {
                    fragment.pendingText = note
                    fragment.getStreamInfo().streamDescription = note
                }
                next?.onResult(note)
            }
            else -> next?.onResult(result)
        }
    }
}
