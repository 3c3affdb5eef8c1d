/*
 * Handles the deactivate screen: action 0 goes back, and any other action starts deactivation. If
 * the activity's isConfirmed flag is false, it shows the shared block dialog. Otherwise it builds
 * a final alert from the ruleset_alert layout, fills in its title, body and two buttons, attaches
 * a DeactivateDialogClickListener to each button and shows it through DialogManager.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import co.renletia.c2live.R
import app.ui.DialogBuilder
import app.ui.DialogManager

class DeactivateAccountClickListener(@JvmField val activity: DeactivateAccountActivity, @JvmField val action: Int) :
    View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> // Back button
				activity.onBackPressedDispatcher.onBackPressed()
			else -> // Deactivate button
				if (!activity.isConfirmed) {
					if (DialogManager.instance == null) {
						DialogManager.instance = DialogManager()
					}
					val dialogManager = DialogManager.instance as DialogManager
					dialogManager.showBlockDialog(activity.host)
				} else {
					val dialogBuilder = DialogBuilder(activity.host)

					// Dialog layout
					dialogBuilder.layoutId = R.layout.ruleset_alert
					// If create returns null, or the alert has no content view, nothing is shown
					// and the click has no effect.
					val alert = dialogBuilder.create()

					if (alert != null) {
						val view = alert.contentView
						if (view != null) {
							// Each lookup is null-checked on its own, so a missing view only
							// leaves that part unset.
							val title: TextView? = view.findViewById<AppCompatTextView>(R.id.ruleset_title)
							val content: TextView? = view.findViewById<AppCompatTextView>(R.id.ruleset_content)
							val leftButton: AppCompatButton? = view.findViewById(R.id.ruleset_cancel_button)
							val rightButton: AppCompatButton? = view.findViewById(R.id.ruleset_agree_button)

							title?.text = activity.host.getString(R.string.last_alert_title)
							content?.text = activity.host.getString(R.string.last_alert_body)
							// The left button says yes in btn_delete_color and confirms (action
							// 0); the right says no in btn_main_blue_color and cancels (action 1).
							if (leftButton != null) {
								leftButton.text = activity.host.getString(R.string.alert_yes)
								leftButton.setTextColor(ContextCompat.getColor(activity.host, R.color.btn_delete_color))
								leftButton.setOnClickListener(DeactivateDialogClickListener(alert, activity, 0))
							}

							if (rightButton != null) {
								rightButton.text = activity.host.getString(R.string.alert_no)
								rightButton.setTextColor(
									ContextCompat.getColor(
										activity.host,
										R.color.btn_main_blue_color
									)
								)
								rightButton.setOnClickListener(DeactivateDialogClickListener(alert, activity, 1))
							}

							if (DialogManager.instance == null) {
								DialogManager.instance = DialogManager()
							}
							val dialogManager = DialogManager.instance as DialogManager
							dialogManager.showDialog(alert)
						}
					}
				}
		}
	}
}
