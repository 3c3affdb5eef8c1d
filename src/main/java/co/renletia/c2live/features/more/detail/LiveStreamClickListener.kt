/*
 * Handles debounced clicks for LiveStreamGemActivity: mode 0 goes back through the back-press
 * dispatcher, and any other mode starts the cash-out check with the submit button's id.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import co.renletia.c2live.features.standalone.DebouncedClickListener

@Suppress("UNUSED")
class LiveStreamClickListener(
    private val activity: LiveStreamGemActivity,
    private val mode: Int
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) = when (mode) {
        0 -> activity.onBackPressedDispatcher.onBackPressed()
        else -> activity.checkCanCashOut(activity.binding.submitButton.id)
    }
}
