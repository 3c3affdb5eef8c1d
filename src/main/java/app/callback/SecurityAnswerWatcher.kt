/*
 * Recomputes the submit button's colour after each edit to either answer field. afterTextChanged
 * asks SecurityQuestionFragment.getSecurityQuestionIndex for a value based on whether both answers
 * have content, then passes it to the button. Both mode values run identical code, and the before
 * and during-change callbacks do nothing.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher

import co.renletia.c2live.views.BaseButton

// TextWatcher for answer fields in SecurityQuestionFragment.
// mode=0: first answer field changed, mode=1: second answer field changed
class SecurityAnswerWatcher(private val fragment: SecurityQuestionFragment, private val mode: Int) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            // Skipped when the editable is null; binding is asserted non-null, so the watcher must
            // not fire after the fragment's view is destroyed.
            0 -> editable?.let { (fragment.binding!!.button as BaseButton).setButtonPressed_NonPressedSameColor(SecurityQuestionFragment.getSecurityQuestionIndex(fragment)) }
            else -> editable?.let { (fragment.binding!!.button as BaseButton).setButtonPressed_NonPressedSameColor(SecurityQuestionFragment.getSecurityQuestionIndex(fragment)) }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }
}
