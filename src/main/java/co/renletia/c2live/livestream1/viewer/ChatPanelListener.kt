/*
 * Handles chat callbacks for the live-stream viewer. Server responses go to FileManager with a
 * ResponseCallback bound to the fragment. Keyboard height changes switch the screen between its
 * normal layout and a shifted chat layout. The fragment fields skipNextHeightChange and
 * chatShifted carry state from one call to the next.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import co.renletia.c2live.features.more.detail.ResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager
import app.ui.KeyboardListener
import app.api.ResultCallback2

class ChatPanelListener(
    val fragment: LiveStreamViewerFragment
) : ResultCallback2, KeyboardListener {

    override fun onResponse(it: String) {
        // Does nothing once fragment.isHostDestroyed() reports true.
        if (fragment.isHostDestroyed()) return
        FileManager.handleResponse(it, ResponseCallback(fragment, 7))
    }

    override fun onVisibleHeightChanged(height: Int, unused: Int) {
        // A pending skip swallows only a height of zero or below, and the flag is cleared either
        // way, so a positive height right after a skip still shifts the layout.
        if (fragment.skipNextHeightChange) {
            fragment.skipNextHeightChange = false
            if (height < 1) return
        }
        // A height of zero or below is treated as the keyboard being hidden: views go back to
        // translation 0 and the hidden controls are shown again.
        if (height <= 0) {
            fragment.chatShifted = false
            val f = fragment.binding!!
            f.titleText.visibility = View.VISIBLE
            val msg = f.messageInput.text
            // Non-blank typed text is copied into titleText as a preview; blank text is cleared
            // and the placeholder is shown instead.
            if (msg != null && msg.isNotBlank()) {
                f.titleText.text = f.messageInput.text.toString()
            } else {
                f.messageInput.text?.clear()
                f.titleText.text = "Chat..."
            }
            f.topBar.visibility = View.GONE
            f.topBar.animate().setDuration(200L).translationY(0f)
            f.chatPanel.animate().setDuration(200L).translationY(0f).start()
            f.bottomBar.animate().setDuration(200L).translationY(0f)
            f.bubbleText.animate().setDuration(200L).translationY(0f).start()
            f.closeButton.animate().setDuration(200L).translationY(0f).start()
            f.titleText.visibility = View.VISIBLE
            f.overlayView.visibility = View.VISIBLE
            f.pauseButton.visibility = View.VISIBLE
            f.frameView.visibility = View.VISIBLE
            f.likeButton.visibility = View.VISIBLE
            f.bannerView.visibility = View.VISIBLE
            f.micButton.visibility = View.VISIBLE
            return
        }

        fragment.chatShifted = true
        val b = fragment.binding!!
        // Shared offset for the chat controls: for example, topBar.top 1500, titleText.top 1200
        // and height 800 give 1500 - 1200 - 800 = -500, which lifts them 500 px.
        val margin = (b.topBar.top - b.titleText.top - height).toFloat()
        b.titleText.visibility = View.INVISIBLE
        b.topBar.visibility = View.VISIBLE
        // Unlike the other controls, topBar moves by the full keyboard height rather than by the
        // computed margin.
        b.topBar.animate().setDuration(200L).translationY(-height.toFloat()).start()
        b.chatPanel.animate().setDuration(200L).translationY(margin).start()
        b.bottomBar.animate().setDuration(200L).translationY(margin)
        b.bubbleText.animate().setDuration(200L).translationY(margin).start()
        b.closeButton.animate().setDuration(200L).translationY(margin).start()
        b.titleText.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps these views in the layout, so titleText.top still holds
        // a real position on the next height change.
        b.overlayView.visibility = View.INVISIBLE
        b.pauseButton.visibility = View.INVISIBLE
        b.frameView.visibility = View.INVISIBLE
        b.likeButton.visibility = View.INVISIBLE
        b.bannerView.visibility = View.INVISIBLE
        b.micButton.visibility = View.INVISIBLE
    }
}
