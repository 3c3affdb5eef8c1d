package co.renletia.c2live.features.more.detail

import app.api.ApiRequest
import app.api.ResultCallback2
import app.ui.RefreshListener
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * VIP ladder requests. Mode 0 is the list's pull-to-refresh listener (reloads from the top);
 * the other modes receive a vip/list reply, clear the request flag it belongs to and hand the
 * parsed reply to VipLadderResponseHandler:
 * 1 first page (handler 0), 2 next page (1), 3 previous page (2), 4 back to the top (3), 5 refresh (4).
 */
class LadderCallback(
    private val fragment: VipLadderFragment,
    private val mode: Int
) : ResultCallback2, RefreshListener {

    override fun onRefresh() {
        val fragment = fragment
        if (fragment.reloading || fragment.isHostDestroyed()) {
            return
        }
        fragment.reloading = true
        ApiRequest(fragment.context).listVip(0, "", "", fragment.pageSize, "", LadderCallback(fragment, 5))
    }

    override fun onResponse(response: String?) {
        val fragment = fragment
        if (fragment.binding == null || fragment.isHostDestroyed()) {
            return
        }
        when (mode) {
            1 -> fragment.initialLoad = false
            2, 3 -> fragment.loadingMore = false
            4 -> fragment.loading = false
            5 -> {
                fragment.reloading = false
                fragment.binding!!.listContainer.setRefreshing(false)
            }
        }
        FileManager.handleResponse(fragment.context, response, VipLadderResponseHandler(fragment, mode - 1))
        fragment.hasMore = fragment.ladder.lastPage != 1
        fragment.hasPrevious = fragment.ladder.firstPage != 1
    }
}
