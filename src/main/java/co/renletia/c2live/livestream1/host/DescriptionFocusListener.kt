/*
 * Tracks focus on the description input. When focus is lost, it normalizes whitespace. On every
 * focus change, it dims or restores focusViews and refreshes the submit button.
 */
package co.renletia.c2live.livestream1.host

import android.view.View

/**
 * Focus change listener for edit text
 */
class DescriptionFocusListener(
    val fragment: StreamDescriptionFragment
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.hasInputFocus = hasFocus

        if (!hasFocus) {
            val binding = fragment.binding!!
            val currentText = binding.inputField.text?.toString() ?: ""

            // Trim and collapse white space
            val normalizedText = currentText.trim().replace("\\s+".toRegex(), " ")
            // The text is rewritten only when normalizing changed it. For example, "  a   b "
            // becomes "a b", and the cursor then moves to the end.
            if (normalizedText != currentText) {
                binding.inputField.setText(normalizedText)
                binding.inputField.setSelection(normalizedText.length)
            }
        }

        // Update alpha values for focused/unfocused states
        val alpha = if (hasFocus) 1.0f else 0.2f
        fragment.focusViews.forEach { view ->
            view.alpha = alpha
        }

        fragment.updateSubmitButton()
    }
}
