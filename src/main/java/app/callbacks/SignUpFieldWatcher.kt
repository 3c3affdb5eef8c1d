/*
 * Updates the email sign-up screen as the user types, with one instance attached to each of the
 * two fields. afterTextChanged sets that field's indicator button. It hides the button for an
 * empty field, shows a done icon when the text passes the field's test and a warning icon
 * otherwise. onTextChanged reads both fields in either mode, so typing in one field can enable or
 * disable submit depending on the other field's content.
 */
package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.SignUpEmailActivity
import java.util.regex.Pattern

/**
 * [TextWatcher] for SignUpEmailActivity's two fields, instantiated twice with different [mode].
 *   mode 0 — email field. afterTextChanged toggles the indicator's visibility/icon; onTextChanged
 *            enables the submit button only when both fields are non-blank.
 *   other  — password field. Same structure, but uses a length threshold (`>5`) instead
 *            of regex match for the "valid" state.
 *
 * beforeTextChanged and ignoreEdit/ignoreCommit are no-ops in both modes.
 */
class SignUpFieldWatcher(val activity: SignUpEmailActivity, val mode: Int) : TextWatcher {

    private fun ignoreEdit(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun ignoreCommit(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {
                // editable!! throws if null is passed, and an empty field hides the indicator
                // instead of showing a warning.
                if (editable!!.toString().isEmpty()) {
                    activity.clearEmailButton.visibility = View.INVISIBLE
                } else if (editable.toString().trim().isNotEmpty() && Pattern.compile(
                        "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                        Pattern.CASE_INSENSITIVE
                    ).matcher(editable.toString()).matches()
                ) {
                    activity.clearEmailButton.visibility = View.VISIBLE
                    activity.clearEmailButton.setBackgroundResource(R.drawable.ic_done_blue)
                } else {
                    activity.clearEmailButton.visibility = View.VISIBLE
                    activity.clearEmailButton.setBackgroundResource(R.drawable.ic_warning_blue)
                }
                return
            }
            else -> {
                if (editable!!.toString().isEmpty()) {
                    activity.clearPasswordButton.visibility = View.INVISIBLE
                } else if (editable.toString().length > 5) {
                    activity.clearPasswordButton.visibility = View.VISIBLE
                    activity.clearPasswordButton.setBackgroundResource(R.drawable.ic_done_blue)
                } else {
                    activity.clearPasswordButton.visibility = View.VISIBLE
                    activity.clearPasswordButton.setBackgroundResource(R.drawable.ic_warning_blue)
                }
                return
            }
        }
    }

    /**
     * No action in either mode.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Both branches behave the same way: they read the fields directly and ignore the arguments
     * passed in.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                val email = activity.emailField.text?.toString()?.trim { it <= ' ' }
                val password = activity.passwordField.text?.toString()?.trim { it <= ' ' }

                // Trimming drops chars up to and including space, so a field of only spaces counts
                // as blank. The disabled button is dimmed to alpha 0.3.
                if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    activity.submitButton.isEnabled = true
                    activity.submitButton.alpha = 1.0f
                } else {
                    activity.submitButton.isEnabled = false
                    activity.submitButton.alpha = 0.3f
                }
                return
            }
            else -> {
                val email = activity.emailField.text?.toString()?.trim { it <= ' ' }
                val password = activity.passwordField.text?.toString()?.trim { it <= ' ' }

                if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    activity.submitButton.isEnabled = true
                    activity.submitButton.alpha = 1.0f
                } else {
                    activity.submitButton.isEnabled = false
                    activity.submitButton.alpha = 0.3f
                }
                return
            }
        }
    }
}
