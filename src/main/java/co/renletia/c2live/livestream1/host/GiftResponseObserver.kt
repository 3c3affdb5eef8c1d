package co.renletia.c2live.livestream1.host

import app.listeners.ResponseCallback

/**
 * Keeps the host gift panel in step with the bank: [mode] 0 answers the panel's own bank/items
 * request (errors are shown), 1 is told when the gift catalogue of the session changed.
 */
class GiftResponseObserver(
    private val fragment: HostGiftFragment,
    private val mode: Int,
) : ResponseCallback {
    override fun onSuccess(data: Any?) {
        if (fragment.isViewDestroyed()) return
        fragment.notifyLoading(false)
        fragment.refreshViews()
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        if (fragment.isViewDestroyed()) return
        fragment.notifyLoading(false)
        if (mode == 0) HostGiftFragment.showErrorDialog(fragment, errorCode, errorMsg)
        else fragment.refreshViews()
    }
}
