/*
 * Shows or hides the battle chat overlay when a view animation ends, and changes the root
 * background colour when one starts, with the mode picking which.
 */
package co.renletia.c2live.livestream1.battle

import android.graphics.Color
import android.view.View
import android.view.animation.Animation

class BattleViewAnimationListener(
    val mode: Int,
    val fragment: LiveStreamBattleFragment
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        when (mode) {
            // Mode 0 shows the comment list, controls and pulse view, and scrolls the chat to its
            // newest entry only while a round is active.
            0 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    binding.commentList.visibility = View.VISIBLE
                    binding.controlsLayout.visibility = View.VISIBLE
                    binding.pulseView.visibility = View.VISIBLE
                    if (fragment.roundActive) {
                        fragment.scrollChatToBottom()
                    }
                }
            }
            1 -> {
                if (!fragment.isDetachedOrDestroyed()) {
                    val binding = fragment.binding!!
                    // Mode 1 hides the same three views; if the reply bubble is showing, the share
                    // button is shown first.
                    if (binding.replyBubble.visibility == View.VISIBLE) {
                        fragment.showShareButton()
                    }
                    binding.commentList.visibility = View.GONE
                    binding.controlsLayout.visibility = View.GONE
                    binding.pulseView.visibility = View.GONE
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
        when (mode) {
            0 -> {}
            1 -> {}
            2 -> {
                val binding = fragment.binding!!
                binding.rootLayout.setBackgroundColor(Color.BLACK)
            }
            else -> {
                // Every mode above 2 sets a dark grey background. Any exception here, including
                // one from a null binding, is caught and ignored, which mode 2 does not do.
                try {
                    fragment.binding!!.rootLayout.setBackgroundColor(Color.parseColor("#2A2D33"))
                } catch (exception: Exception) {
                }
            }
        }
    }
}
