/*
 * Routes clicks on the blocked-user list screen by the action code fixed at construction: 0 closes
 * the activity, 1 reloads the blocked users, and any other value asks for confirmation in a
 * two-choice dialog before unblocking.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.callbacks.DialogActionListener
import co.renletia.c2live.R
import actions.DialogButtonAction as DialogDismissListener
import app.ui.DialogManager

class AccountBlockedUserClickListener(@JvmField val activity: AccountBlockedUserListActivity, @JvmField val action: Int) :
    View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> activity.finish()
			1 -> activity.loadBlockedUsers()
			else -> {
				val title = activity.getString(R.string.dialog_title_unblock)
				val content = activity.getString(R.string.dialog_content_unblock)
				val cancel = activity.getString(R.string.cancel)
				// The shared DialogManager is created only when absent, so later clicks reuse it,
				// and the non-null cast below depends on this assignment.
				if (DialogManager.instance == null) {
					DialogManager.instance = DialogManager()
				}
				val dialogManager = DialogManager.instance as DialogManager
				// The title text also labels the positive button
				dialogManager.showTwoChoiceDialog(
					activity, title,
					content,
					title,
					DialogActionListener(activity, 17),
					cancel,
					DialogDismissListener(2)
				)
			}
		}
	}
}
