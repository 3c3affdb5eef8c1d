package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Raw replies of the gems screen's requests: hide the loading overlay and are handed on parsed to [LiveStreamLoadCallback]:
 * [mode] 1 the wallet, 0 the cash-out transactions.
 */
class GemsRequestCallback(private val activity: LiveStreamGemActivity, private val mode: Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        if (activity.isFinishing) return
        activity.binding.statusBadge.loadingView.visibility = View.GONE // the screen has what it waited for
        FileManager.handleResponse(activity, response, LiveStreamLoadCallback(activity, mode))
    }
}
