/*
 * Runs with a message and an action code: action 0 shows the message as the stream's end message;
 * any other action shows it in a dialog from a shared DialogManager, created on first use, and
 * skips the dialog during a battle. Both paths do nothing once the host is destroyed.
 */
package co.renletia.c2live.livestream1.viewer

import app.ui.DialogManager

class ViewerMessageTask(val fragment: LiveStreamViewerFragment, val message: String, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {

                if (!fragment.isHostDestroyed()) {
                    fragment.showEndMessage(message)
                }

            }

            else -> {
                if (!fragment.isHostDestroyed() && !fragment.getStreamInfo().battle.inBattle) {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val provider = DialogManager.instance as DialogManager
                    provider.showMessage(fragment.context, message)
                }
            }


        }
    }
}
