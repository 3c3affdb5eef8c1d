/*
 * Handles the two buttons of the deactivation dialog: one sends the account deactivation request
 * and the other backs out, so each button needs its own instance.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import app.api.ApiRequest
import app.api.ResultCallback2
import app.profilephoto.ItemViewHolder
import co.renletia.c2live.msb.FileManager.FileManager
import app.ui.BuilderDialogFragment
import java.util.TreeMap

/**
 * An action of 0 confirms; any other value takes the cancel branch.
 */
class DeactivateDialogClickListener(
    @JvmField val dialog: BuilderDialogFragment,
    @JvmField val activity: DeactivateAccountActivity,
    @JvmField val action: Int
) : View.OnClickListener {

	override fun onClick(v: View?) {
		when (action) {
			0 -> {
				dialog.dismiss()
				// Confirm deactivation
				if (!activity.deactivating) {
					// Set before any work, so repeated confirm clicks send only one request.
					activity.deactivating = true

					AppPrefs.getInstance().removeUser(activity.profile.user.userId)
					CommonUtils.isDeactivating = true

					val attributes = TreeMap<String, Any?>()
					// Any button not listed, or no selection (checkedRadioButtonId is -1), maps to
					// 8; privacy concerns, for example, sends reason 6.
					val reason =
						when (activity.binding.reasonGroup.checkedRadioButtonId) {
							R.id.deactivate_reason_lack_people -> 2
							R.id.deactivate_reason_not_location -> 4
							R.id.deactivate_reason_not_like -> 5
							R.id.deactivate_reason_privacy_concerns -> 6
							R.id.deactivate_reason_other_app -> 7
							else -> 8
						}
					attributes["reason"] = reason

					activity.binding.loading.root.visibility = View.VISIBLE
					// The response goes to FileManager.handleResponse with an ItemViewHolder built
					// from 25.
					ApiRequest(activity)
						.sendRequest(
							"user/deactivate",
							"POST",
							"User",
							attributes,
							ResultCallback2 { response -> FileManager.handleResponse(activity.host, response, ItemViewHolder(activity, 25)) }
						)
				}
			}
			else -> {
				dialog.dismiss()
				// Hides the spinner and disables submit.
				activity.binding.loading.root.visibility = View.GONE
				activity.setSubmitEnabled(false)
			}
		}
	}
}
