/*
 * Moves the battle screen's chat controls with the soft keyboard. When the reported visible height
 * is positive, the input panel and chat-related views slide up over 200 ms, and the bubble, glow
 * and heart views are hidden. At zero or below they slide back to 0 and reappear, and the bubble
 * shows the typed draft or a placeholder. shouldShiftUp is kept in step with the keyboard state.
 */
package co.renletia.c2live.livestream1.battle

import android.view.View
import app.ui.KeyboardListener

class BattleKeyboardListener(
    val owner: LiveStreamBattleFragment,
) : KeyboardListener {

    override fun onVisibleHeightChanged(
        visibleHeight: Int,
        previousHeight: Int,
    ) {

        // skipNextKeyboardUpdate consumes exactly one callback. It is cleared, and that callback
        // is dropped only if it reports no keyboard (height below 1); a positive height still
        // raises the layout.
        if (owner.skipNextKeyboardUpdate) {
            owner.skipNextKeyboardUpdate = false
            if (visibleHeight < 1) return
        }

        if (visibleHeight > 0) {
            owner.shouldShiftUp = true

            // The offset lifts the control row to just above the keyboard. For example,
            // infoLayout.top 1500, bubbleText.top 1600 and height 800 give 1500 − 1600 − 800 =
            // −900, a 900 px rise.
            val translationY =
                (owner.binding.infoLayout.top - owner.binding.bubbleText.top - visibleHeight).toFloat()

            owner.binding.bubbleText.visibility = View.INVISIBLE
            owner.binding.infoLayout.visibility = View.VISIBLE
            // infoLayout moves by the full keyboard height, while the controls and chat views
            // share the computed offset.
            owner.binding.infoLayout.animate()
                .setDuration(200)
                .translationY(-visibleHeight.toFloat())
                .start()
            owner.binding.controlsLayout.animate()
                .setDuration(200)
                .translationY(translationY)
                .start()

            owner.binding.commentList.animate()
                .setDuration(200)
                .translationY(translationY)
            owner.binding.replyBubble.animate()
                .setDuration(200)
                .translationY(translationY)
                .start()
            owner.binding.flameIcon.animate()
                .setDuration(200)
                .translationY(translationY)
                .start()

            owner.binding.bubbleText.visibility = View.INVISIBLE
            owner.binding.glowView.visibility = View.INVISIBLE
            owner.binding.heartIcon.visibility = View.INVISIBLE
            return
        }

        owner.shouldShiftUp = false

        owner.binding.bubbleText.visibility = View.VISIBLE
        // A blank draft is cleared, so whitespace is not kept, and the bubble falls back to the
        // placeholder; otherwise the bubble mirrors the draft text.
        if (owner.binding.commentInput.getText() == null || owner.binding.commentInput.getText()!!
                .isBlank()
        ) {
            owner.binding.commentInput.getText()?.clear()
            owner.binding.bubbleText.setText("Chat...")
        } else {
            owner.binding.bubbleText
                .setText(owner.binding.commentInput.getText().toString())
        }

        // infoLayout is hidden as it is sent back to 0, and the other views return to their
        // resting positions.
        owner.binding.infoLayout.visibility = View.GONE
        owner.binding.infoLayout.animate()
            .setDuration(200)
            .translationY(0f)
        owner.binding.controlsLayout.animate()
            .setDuration(200)
            .translationY(0f)
            .start()

        owner.binding.commentList.animate()
            .setDuration(200)
            .translationY(0f)
        owner.binding.replyBubble.animate()
            .setDuration(200)
            .translationY(0f)
            .start()
        owner.binding.flameIcon.animate()
            .setDuration(200)
            .translationY(0f)
            .start()

        owner.binding.bubbleText.visibility = View.VISIBLE
        owner.binding.glowView.visibility = View.VISIBLE
        owner.binding.heartIcon.visibility = View.VISIBLE
    }
}
