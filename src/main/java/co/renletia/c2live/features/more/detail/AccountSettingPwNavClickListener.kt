/*
 * Handles the account settings fragment's clicks: action 0 only goes back, and any other action
 * goes back first and then shows a yes/no skip confirmation on the fragment's host context,
 * handled by DialogCallback with code 4.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import co.renletia.c2live.R
import app.callback.DialogCallback
import app.ui.DialogManager

class AccountSettingPwNavClickListener(@JvmField val fragment: AccountSettingFragment, @JvmField val action: Int) :
    View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> fragment.goBack()
			else -> {
				fragment.goBack()
				if (DialogManager.instance == null) {
					DialogManager.instance = DialogManager()
				}
				val dialogManager = DialogManager.instance as DialogManager
				dialogManager.showChoiceDialog(
					fragment.hostContext, fragment.getString(R.string.dialog_title_skip),
					fragment.getString(R.string.alert_yes),
					DialogCallback(fragment, 4)
				)
			}
		}
	}
}
