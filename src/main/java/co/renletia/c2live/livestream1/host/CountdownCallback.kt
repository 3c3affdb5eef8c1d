/*
 * Acts as the result callback for a StreamDescriptionFragment request. A positive endTime locks
 * the toggle and starts a countdown. A failure without an endTime resets the submit state and
 * shows the message.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.banner.CountdownTicker

/**
 * Handles a request result and starts a countdown when one is returned
 */
class CountdownCallback(
    val fragment: StreamDescriptionFragment
) : (Boolean, String?, Long) -> Unit {

    override fun invoke(success: Boolean, message: String?, endTime: Long) {
        // Returns before any view work once the host is destroyed or the dialog is dismissed,
        // because binding is dereferenced with !! below.
        if (fragment.isHostDestroyed() || fragment.isDismissed) return
        fragment.hideSpinner()

        // A positive endTime takes priority over success. Even when success is false, the toggle
        // is disabled and unchecked, and a ticker starts from endTime.
        if (endTime > 0) {
            fragment.cooldownDuration = endTime
            fragment.toggleAllowed = false
            val binding = fragment.binding!!
            binding.switchToggle.isEnabled = false
            binding.switchToggle.isChecked = false
            binding.closeImage.setImageResource(2131231647)

            // Any running ticker is cancelled before it is replaced, so only one countdown drives
            // the fragment.
            fragment.countdownTimer?.cancel()
            fragment.countdownRemaining = endTime
            binding.labelFour.visibility = View.VISIBLE
            fragment.countdownTimer = CountdownTicker(endTime, fragment).start()
            fragment.resetSubmitState()
            fragment.updateSubmitButton()
        } else if (!success) {
            fragment.resetSubmitState()
            fragment.showError(message)
        }
    }
}
