package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Raw reply of the gems screen's `bank/can_cash_out`: hides the loading overlay and hands the reply on
 * parsed to [LiveStreamErrorCallback] ([source]: the view tapped, cash out or history).
 */
class CanCashOutCallback(private val activity: LiveStreamGemActivity, private val source: Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        if (activity.isFinishing) return
        activity.binding.statusBadge.loadingView.visibility = View.GONE
        FileManager.handleResponse(activity.host, response, LiveStreamErrorCallback(activity, source))
    }
}
