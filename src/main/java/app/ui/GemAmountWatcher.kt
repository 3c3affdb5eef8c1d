/*
 * Recomputes the gem cost of sending a gift in the typed quantity on every edit, writes it to the
 * label and enables the send button only for a usable quantity; only onTextChanged does any work.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseTextView

class GemAmountWatcher(
    val gift: LiveStreamSpecialGift,
    val gemsLabel: BaseTextView,
    val sendButton: BaseButton
) : TextWatcher {

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        val trimmedInput = charSequence.toString().trim()
        // Rejects empty text and any text that parses to zero, such as "0" or "00".
        val isValidQuantity = trimmedInput.isNotEmpty() &&
                trimmedInput != "0" &&
                trimmedInput.toIntOrNull()?.let { it != 0 } != false

        // Falls back to a quantity of one when the input is not a valid amount
        val amount = if (isValidQuantity) trimmedInput.toLongOrNull() else null
        // With gems2 of 50, the input "3" shows 150 Gems, while empty text shows 50 Gems with the
        // button disabled.
        val quantity = amount ?: 1L
        val totalGems = gift.gems2 * quantity

        val gemLabel = when {
            totalGems == 1L -> "1 Gem"
            else -> "${CommonUtils.formatCountLong(totalGems)} Gems"
        }

        gemsLabel.setText(gemLabel)
        sendButton.isEnabled = isValidQuantity
        // Invalid input also dims the button to 30% opacity.
        sendButton.alpha = if (isValidQuantity) 1f else 0.3f
    }

    override fun afterTextChanged(s: Editable?) {}
}
