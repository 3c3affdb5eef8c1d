/*
 * Turns on the submit button of the deactivate or delete account screen once a reason is checked.
 * The action code picks which activity type the host is cast to, so a host of the other type makes
 * the cast throw.
 */
package co.renletia.c2live.features.more.detail

import android.widget.RadioGroup
import co.renletia.c2live.features.standalone.AccessGuardActivity as StandaloneActivity

class AccountReasonCheckedListener(@JvmField val activity: StandaloneActivity, @JvmField val action: Int) :
    RadioGroup.OnCheckedChangeListener {

	override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
		when (action) {
			0 -> {
				val ac = activity as DeactivateAccountActivity
				ac.setSubmitEnabled(true)
			}
			else -> {
				val ac = activity as DeleteAccountActivity
				if (!ac.binding.submitButton.isEnabled) {
					ac.setSubmitEnabled(true)
				}
			}
		}
	}
}
