/*
 * Handles clicks for the PIN screen, with the constructor's action code choosing what a click
 * does. Code 0 opens the cancel dialog and code 1 focuses the hidden PIN input. Any other code
 * runs a two-step submit that keeps its state in the fragment's pinCode and firstPin. The first
 * submit stores the entered PIN and clears the input for a second entry. The second submit either
 * marks all six digit cells red when the entries differ, or opens SecurityQuestionFragment with
 * the PIN.
 */
package app.callback

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BubbleTextView

class PinClickListener(
    val fragment: PinEntryFragment,
    val action: Int
) : View.OnClickListener {
    // action 0 shows the cancel dialog, 1 focuses the PIN input, else handles the submit button
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.showConfirmDialog()
            1 -> fragment.focusPinInput()
            else -> {
                // A submit with fewer than six characters, such as "12345", is ignored and leaves
                // every view and field unchanged.
                if (fragment.pinCode.length < 6) return
                val binding = fragment.binding!!
                // The step is read from the button's current label, and the first branch below
                // relabels the button. So the label itself is the only record of which step the
                // screen is on.
                val isCreateStep = (binding.avatarView as BaseButton).text.toString().contains(fragment.getString(R.string.confirm_pin))

                if (isCreateStep) {
                    fragment.clearDots()
                    // Kept so the next submit can compare the second entry with this one.
                    fragment.firstPin = fragment.pinCode
                    (binding.avatarView as BaseButton).text = fragment.getString(R.string.confirm)
                    binding.nameView.text = fragment.getString(R.string.create_your_pin)
                    (binding.avatarView as BaseButton).setButtonPressed_NonPressedSameColor(ContextCompat.getColor(fragment.hostContext, R.color.primary_dark_blue))
                    (binding.badgeView as AppCompatEditText).setText("")
                    // Both the field and its EditText are emptied, so the second entry starts from
                    // nothing.
                    fragment.pinCode = ""
                    fragment.focusPinInput()
                } else {
                    // Plain string equality: "123456" against "123457" takes the error branch.
                    if (fragment.pinCode != fragment.firstPin) {
                        // On mismatch only visuals change: the error text appears and each digit
                        // cell gets a 0.7dp red stroke, while pinCode and firstPin keep their
                        // values.
                        binding.countView.visibility = View.VISIBLE
                        (binding.iconView as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                        (binding.actionView as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                        (binding.leftPanel as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                        (binding.dividerView as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                        (binding.footerView as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                        (binding.rightPanel as BubbleTextView).applyStroke(
                            fragment.hostContext,
                            ContextCompat.getColor(fragment.hostContext, R.color.red_error),
                            CommonUtils.dpToPxFloat(0.7f)
                        )
                    } else {
                        // The PIN screen is popped off the back stack before the question screen
                        // is pushed, so Back from there does not return to it.
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                        val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
                        // The container id is hostGemFragment only when the host context is a
                        // LiveStreamGemActivity.
                        val host = if (fragment.hostContext is LiveStreamGemActivity) R.id.hostGemFragment else 0
                        val pin = fragment.pinCode
                        val fragmentInstance = SecurityQuestionFragment().apply {
                            arguments = Bundle().apply {
                                // The confirmed PIN travels to the next screen under the "data"
                                // key.
                                putString("data", pin)
                            }
                        }
                        // Added to the back stack, so Back undoes this replace.
                        transaction.replace(host, fragmentInstance).addToBackStack(null).commit()
                    }
                }
            }

        }
    }
}
