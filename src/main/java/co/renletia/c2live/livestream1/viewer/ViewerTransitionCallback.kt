/*
 * Performs a viewer screen transition step when invoked, chosen by action. Action 0 finishes
 * expanding the chat and overlay, 1 restores the action bar and hides the input, 2 replays a long
 * click on the frame view, and any other code collapses the chat views and deselects the frame.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import callback.ActionCallback

class ViewerTransitionCallback(val fragment: LiveStreamViewerFragment, val action: Int) : ActionCallback {
    override fun invoke() {
        when(action) {
            0-> {
                fragment.hideKeyboard()
                fragment.setOverlayVisible(true)
                val binding = fragment.binding!!
                // The cover image stays when keepCover is set; otherwise it is hidden on
                // expansion.
                if(!fragment.keepCover) {
                    binding.coverImage.visibility = View.GONE
                }

                binding.chatList.visibility = View.VISIBLE
                binding.chatPanel.visibility = View.VISIBLE
                binding.pulseAnimation.visibility = View.VISIBLE

                fragment.isExpanded = true

            }
            1-> {
                fragment.hideKeyboard()
                fragment.setOverlayVisible(true)
                fragment.setActionBarVisible(true)
                fragment.setInputVisible(false)
            }

            2 -> {
                val binding = fragment.binding!!
                binding.frameView.performLongClick()
            }

            else -> {

                val binding = fragment.binding!!
                // A bubble still visible at collapse is recorded as dismissed, then hidden.
                if(binding.bubbleText.visibility==View.VISIBLE) {
                    fragment.bubbleDismissed = true
                    fragment.hideBubble()
                }

                binding.frameView.isSelected = false
                binding.chatList.visibility = View.GONE
                binding.chatPanel.visibility = View.GONE
                binding.pulseAnimation.visibility = View.GONE

            }
        }
    }
}
