/*
 * Watches the three fields of the change-password screen, one instance per field: action 0 is the
 * current password, 1 the new password, and any other value the confirmation. Every change
 * refreshes the save button. The new and confirmation fields also set a status icon: showIcon when
 * valid, hideIcon when invalid or mismatched, and no icon when empty. Only onTextChanged does any
 * work.
 */
package co.renletia.c2live.features.more.detail

import android.text.Editable
import android.text.TextWatcher

class AccountSettingPwTextWatcher(@JvmField val activity: AccountSettingPwActivity, @JvmField val action: Int) :
    TextWatcher {

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		when (action) {
			0 -> {
			}
			1 -> {
			}
			2 -> {
			}
		}
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		when (action) {
			0 -> // Check current password
				activity.updateSaveButton()
			1 -> {
				// Check new password
				activity.updateSaveButton()

				val p1 = activity.newPasswordEdit.text.toString()
				// A valid password has 6 to 50 characters and no space; for example secret1
				// passes, while abc and my pass1 fail.
				if (p1.length in 6..50 && !p1.contains(" ")) {
					activity.newPasswordToggle.setImageDrawable(activity.showIcon)

					// Editing the new password re-checks a valid confirmation, so its icon follows
					// the new value; a confirmation that is not valid keeps its icon here.
					val p2 = activity.confirmPasswordEdit.text.toString()
					if (p2.length in 6..50 && !p2.contains(" "))
						if (activity.confirmPasswordEdit.text.toString() == activity.newPasswordEdit.text.toString())
							activity.confirmPasswordToggle.setImageDrawable(activity.showIcon)
						else
							activity.confirmPasswordToggle.setImageDrawable(activity.hideIcon)
				} else
					if (activity.newPasswordEdit.text.toString().isEmpty())
						activity.newPasswordToggle.setImageDrawable(null)
					else {
						// When the new password is invalid, any non-empty confirmation is marked
						// with hideIcon as well.
						activity.newPasswordToggle.setImageDrawable(activity.hideIcon)
						if (!activity.confirmPasswordEdit.text.toString().isEmpty())
							activity.confirmPasswordToggle.setImageDrawable(activity.hideIcon)
					}
			}
			else -> {
				// Check confirmation password
				activity.updateSaveButton()
				val p2 = activity.confirmPasswordEdit.text.toString()
				// The same validity rule applies here, and a valid confirmation gets showIcon only
				// if it equals the new password exactly; for example abcdef against abcdeg gets
				// hideIcon.
				if (p2.length in 6..50 && !p2.contains(" "))
					if (activity.confirmPasswordEdit.text.toString() == activity.newPasswordEdit.text.toString())
						activity.confirmPasswordToggle.setImageDrawable(activity.showIcon)
					else
						activity.confirmPasswordToggle.setImageDrawable(activity.hideIcon)
				else
					if (activity.confirmPasswordEdit.text.toString().isEmpty())
						activity.confirmPasswordToggle.setImageDrawable(null)
					else
						activity.confirmPasswordToggle.setImageDrawable(activity.hideIcon)
			}
		}
	}

	private fun onSequenceStarted(s: CharSequence, start: Int, before: Int, count: Int) {

	}

	private fun onSequenceChanged(s: CharSequence, start: Int, before: Int, count: Int) {

	}

	private fun onSequenceEnded(s: CharSequence, start: Int, before: Int, count: Int) {

	}

	override fun afterTextChanged(s: Editable?) {
		when (action) {
			0 -> {
			}
			1 -> {
			}
			2 -> {
			}
		}
	}

	private fun onEditableFinished(e: Editable) {

	}

	private fun onEditableChecked(e: Editable) {

	}

	private fun onEditableUpdated(e: Editable) {

	}
}
