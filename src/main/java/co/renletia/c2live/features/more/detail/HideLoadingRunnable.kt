/*
 * Hides the activity's loading view when run. It is handed to runOnCommit so the spinner clears
 * only after the fragment transaction commits, and mode 0 and every other mode hide the same view.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.databinding.LoadingBinding

class HideLoadingRunnable(val activity: LiveStreamGemActivity, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                (activity.binding.statusBadge as LoadingBinding).loadingView.visibility = View.GONE
            }

            else -> {
                (activity.binding.statusBadge as LoadingBinding).loadingView.visibility = View.GONE
            }
        }
    }
}
