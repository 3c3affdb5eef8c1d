package app.banner

import app.callbacks.ResultCallback
import app.network.ResponseCallback
import co.renletia.c2live.msb.FileManager
import co.renletia.c2live.purchases.BankHelper

class FileUploadListener(val callback: ResponseCallback?, val kind: Int): ResultCallback {
    override fun onPathReady(fullPath: String) {
        when (kind) {
            0 -> FileManager.uploadFile(fullPath, ResponseHandler(callback, 0))
            1 -> FileManager.uploadFile(fullPath, ResponseHandler(callback, 2))
            else -> {
                BankHelper.rewardsWalletLoading = false
                FileManager.uploadFile(fullPath, ResponseHandler(callback, 3))
            }
        }
    }
}
