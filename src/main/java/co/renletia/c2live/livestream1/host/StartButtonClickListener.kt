/*
 * On a tap, first lets a LiveStreamActivity close its banners. Only if none were closed does it
 * dismiss popups and return the bottom buttons to their default modes.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity

/**
 * Click listener that dismisses popups and resets the bottom buttons
 */
class StartButtonClickListener(
    val fragment: LiveStreamHostFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            val activity = fragment.fragmentContext
            if (activity is LiveStreamActivity) {
                // When hideBanners returns true, the tap is consumed, so popups and button modes
                // stay as they are.
                if (activity.hideBanners()) return
            }

            fragment.dismissPopups()
            // The buttons are reset and redrawn only when either mode differs from DEFAULT.
            if (fragment.bottomButtonLiveMode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT ||
                fragment.bottomButtonPreviewMode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                fragment.resetBottomButtonModes()
                fragment.updateBottomButtons(true)
            }
        } catch (e: Exception) {
            // Any exception in this flow is printed and swallowed, so a failing tap can leave the
            // UI partly updated without crashing.
            e.printStackTrace()
        }
    }
}
