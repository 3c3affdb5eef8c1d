/*
 * Keeps the description on a single line and shows how many of 30 characters remain, refreshing
 * the submit button after each edit.
 */
package co.renletia.c2live.livestream1.host

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Text watcher for description input
 */
class DescriptionTextWatcher(
    val fragment: StreamDescriptionFragment
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Remove line breaks
        s?.let { editable ->
            for (i in 0 until editable.length) {
                val char = editable[i]
                // Deleting a line break modifies the Editable, which calls afterTextChanged again.
                // The method therefore returns at once, and that next pass removes any further
                // break and updates the counter.
                if (char == '\r' || char == '\n') {
                    editable.delete(i, i + 1)
                    return
                }
            }
        }

        // Update character count
        val text = s?.toString() ?: ""
        val length = StreamDescriptionFragment.textLength(text)
        val binding = fragment.binding!!
        // The counter shows 30 minus textLength, so 12 counted characters show 18. A length above
        // 30 shows a negative number.
        binding.subtitleText.text = (30 - length).toString()
        // logoImage is hidden only when the counted length is zero or less.
        binding.logoImage.visibility = if (length <= 0) View.GONE else View.VISIBLE
        fragment.updateSubmitButton()
    }
}
