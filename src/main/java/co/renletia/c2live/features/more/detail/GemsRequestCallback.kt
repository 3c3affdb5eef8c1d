package co.renletia.c2live.features.more.detail

import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Raw replies of the gems screen's requests, handed on parsed to [LiveStreamLoadCallback]:
 * [mode] 1 the wallet, 0 the cash-out transactions.
 */
class GemsRequestCallback(private val activity: LiveStreamGemActivity, private val mode: Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        if (activity.isFinishing) return
        FileManager.handleResponse(activity, response, LiveStreamLoadCallback(activity, mode))
    }
}
