/*
 * Handles the response to a first-page request for new live streams, and logs each outcome through
 * AnalyticsLogger. On success it marks the load as done, clears the poll counter, ends any
 * pull-to-refresh and, if isLiveActive(), requests the next page. It snapshots the current stream
 * list and replaces AppConfig.liveStreams with the streams from the response. While the live view
 * is active, it gives the adapter both the list and the snapshot and toggles the empty-state text.
 * Error 2102 re-arms the poll timer with a LoadMoreCallback until pollCount reaches maxPolls.
 * Other errors mark the load failed and, when live is active, reset polling and report the
 * failure.
 */
package co.renletia.c2live.features.livestream

import app.analytics.AnalyticsLogger
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseTextView
import appdata.AppConfig
import app.listeners.ResponseCallback
import org.json.JSONObject

internal class LiveStreamNewCallback(
    private val fragment: LiveStreamFragment
) : ResponseCallback {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject?
        val ts = if (json != null && !json.isNull("ts")) CommonUtils.toLong(0L, json.opt("ts")) else 0L
        val ttl = if (json != null && !json.isNull("ttl")) CommonUtils.toLong(0L, json.opt("ttl")) else 0L
        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/new",
                "ts" to ts.toString(),
                "ttl" to ttl.toString(),
                "result" to (json?.toString().orEmpty())
            )
        )

        val data = fragment.dataCenter
        val streamList = fragment.liveStreams
        data.onLoadSuccess()
        // Clearing the counter on success gives the next run of 2102 errors a full retry budget.
        fragment.pollCount = 0

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
            // A refresh that ends here also loads the page at pagingState.nextPageKey, but only
            // while isLiveActive() is true.
            if (fragment.isLiveActive()) {
                fragment.loadPage(fragment.pagingState.nextPageKey)
            }
        }
        val lastPageFlag = CommonUtils.toInt(0, json?.opt("is_last_page"))
        // Only an is_last_page of exactly 1 marks the last page; 0, a missing key or a null
        // response give false.
        data.isLastPage = lastPageFlag == 1
        // The snapshot holds new LiveStreamInfo objects filled by copyFrom from the current list.
        // It is taken before the pool refill below and later passed to updateItems alongside that
        // list.
        val cache = ArrayList<LiveStreamInfo>()
        for (entry in streamList) {
            cache.add(LiveStreamInfo().apply { copyFrom(entry) })
        }

        // Refill the shared stream pool from the response
        val poolList = AppConfig.liveStreams
        // The pool is cleared even when the response is null or has no streams, which leaves it
        // empty in those cases.
        poolList.clear()
        if (json != null && !json.isNull("streams")) {
            // ts is read as a double and truncated; a missing or non-numeric ts gives NaN, which
            // toLong turns into 0.
            val serverTs = json.optDouble("ts").toLong()
            val streams = json.optJSONArray("streams")
            if (streams != null) {
                for (i in 0 until streams.length()) {
                    val info = LiveStreamInfo(streams.optJSONObject(i))
                    // Entries without a valid profile are skipped, and each entry that is kept is
                    // stamped with the server ts.
                    if (info.hasValidProfile()) {
                        info.timestamp = serverTs
                        poolList.add(info)
                    }
                }
            }
        }

        // The pool refill above runs regardless; only the view updates below depend on the live
        // view being active.
        if (!fragment.isLiveActive()) return

        (fragment.binding!!.thirdIcon as RecyclerView).layoutManager = fragment.layoutManager
        fragment.adapter.updateItems(fragment.diffMode, streamList, cache)
        (fragment.binding!!.thirdIcon as RecyclerView).post(DeferredStateTask(fragment, 5))
        fragment.finishLoading()
        (fragment.binding!!.detailView as BaseTextView).visibility = if (streamList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onError(result: Any?, errorCode: Int, errorMessage: String) {
        val json = result as JSONObject?

        // Retry through the ticker until the poll limit is reached
        if (errorCode == 2102 && fragment.pollCount < fragment.maxPolls) {
            // Example with maxPolls 3: errors seen at counts 0, 1 and 2 schedule retries; at count
            // 3 the error is treated as final.
            fragment.pollCount++
            AnalyticsLogger.logPollApiCall(
                linkedMapOf(
                    "action" to "live_stream/new",
                    "status_code" to errorCode.toString(),
                    "poll" to fragment.pollCount.toString()
                )
            )
            fragment.dataCenter.pollTimer.apply {
                listener = LoadMoreCallback(fragment, 2)
                start()
            }
            return
        }

        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/new",
                "status_code" to errorCode.toString(),
                "poll" to fragment.pollCount.toString()
            )
        )

        fragment.dataCenter.onLoadFailed()
        // Reset here so that a later request starts again with the full number of retries.
        fragment.pollCount = 0

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }
        // Polling is reset and the error reported only while isLiveActive() is true; otherwise
        // only the logging and state reset above apply.
        if (fragment.isLiveActive()) {
            LiveStreamFragment.resetPolling(fragment)
            LiveStreamFragment.handlePollFailure(errorCode, fragment, errorMessage)
        }
    }
}
