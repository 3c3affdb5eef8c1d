/*
 * Passes a received path to FileManager.handleResponse along with a ResponseHandler. The handler's
 * kind follows from this listener's kind: 0 stays 0, 1 becomes 2 and any other value becomes 3.
 */
package app.banner

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.BankHelper

class FileUploadListener(val callback: ResponseCallback?, val kind: Int): ResultCallback2 {
    override fun onResponse(fullPath: String) {
        when (kind) {
            0 -> FileManager.handleResponse(fullPath, ResponseHandler(callback, 0))
            1 -> FileManager.handleResponse(fullPath, ResponseHandler(callback, 2))
            else -> {
                // The wallet loading flag is cleared before handling starts, so it is reset even
                // if handling throws.
                BankHelper.rewardsWalletLoading = false
                FileManager.handleResponse(fullPath, ResponseHandler(callback, 3))
            }
        }
    }
}
